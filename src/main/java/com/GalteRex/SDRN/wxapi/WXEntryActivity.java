/*
 * Bridges a Unity game and WeChat login. The activity is started either from Unity with a "params"
 * extra or by WeChat returning a result. It registers with the WeChat API and first hands the
 * intent to it, which routes any returned result to onResp. It then parses "params" to either
 * check installation or send an authorization request. Outcomes go back to the Unity object
 * "AndroidBridge" method "WechatCallback" as '&'-joined key=value strings, and every path ends the
 * activity.
 */
package com.GalteRex.SDRN.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.GalteRex.SDRN.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		boolean ret = api.registerApp("YOUR_WECHAT_APP_ID");
		Log.v(toString(),"reg app to wechat="+ret);
        // For an intent carrying a WeChat result this calls onResp on this handler; for a launch
        // from Unity it has nothing to dispatch.
        ret = api.handleIntent(getIntent(), this);
		Log.v(toString(),"handleIntent="+ret);
		
		//string params="exec=installed" or "exec=login" 
		HashMap<String,String> args=GetArgs(getIntent().getStringExtra("params"));
		// args is null when no "params" extra was sent, as when WeChat itself started the
		// activity.
		if(args!=null)
		{
			String exec=args.get("exec");
			Log.v(toString(),"exec="+exec);
			//check installed
			if(exec!=null)
			{
				// Installed sends Unity a message only when WeChat is missing, so a present
				// install produces no callback here.
				if(exec.equals("installed")){
					Installed();
					finish();
				}
				if(exec.equals("login")){
					Login();
				}
			}
		}
    }
	
	//parse "key=value" pairs separated by '&'
	private HashMap<String, String> GetArgs(String params)
	{
		if(params==null)
			return null;
		
		// Example: "exec=login&x=1" gives {exec=login, x=1}; "&" splits to an empty array and
		// returns null.
		String []paramsAry = params.split("&");
		Log.v(toString(),"paramsAry length = "+paramsAry.length);
		if(paramsAry.length == 0) return null;
		HashMap<String, String> args=new HashMap<String, String>();
		for(String s:paramsAry)
		{
			String arg[]=s.split("=");
			// Pieces without '=' are skipped, and a value containing '=' keeps only the text
			// before its next '='.
			if (arg.length<2) continue;
			args.put(arg[0], arg[1]);
		}
		
		return args;
	}
	
	//request WeChat authorization
	public void Login(){
		Log.v(toString(),"unity wechat login");
		//检查微信
		if(!Installed()){finish();return;}
		// Reached only when WeChat is installed; the authorization code arrives later through
		// onResp in a new launch.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "webchat_sdk_demo_test";
		api.sendReq(req);		
		finish();
	}
	
	//检查微信
	public boolean Installed(){
		boolean installed=api.isWXAppInstalled();
		Log.v(toString(),"wechat installed "+installed);
		String args = "exec=installed";
		if (installed==false) {
			UnityPlayer.UnitySendMessage("AndroidBridge","WechatCallback", args);		
		}
		return installed;
	}

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;

        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
				// A successful response is cast to SendAuth.Resp, so Unity receives e.g.
				// "exec=login&code=abc".
				String args="exec=login&code="+((SendAuth.Resp)resp).code;
				Log.v(toString(),"wechat exec=login");
	            UnityPlayer.UnitySendMessage("AndroidBridge","WechatCallback", args);	
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // Every other code, cancel and denial included, is reported as "exec=login&errcode="
        // followed by the numeric code.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            UnityPlayer.UnitySendMessage("AndroidBridge","WechatCallback", "exec=login&errcode="+resp.errCode);
        }

        finish();
    }
}
