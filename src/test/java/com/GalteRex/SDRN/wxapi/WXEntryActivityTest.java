/*
 * Drives WXEntryActivity in its two roles. In one, the game starts it with a params extra such as
 * "exec=login"; in the other, WeChat starts it with an answer's extras. Each test starts the
 * activity with Device.start and then checks three things: what reached Unity through the log,
 * which activity was started next, and whether the activity finished. WeChat counts as installed
 * only in tests that call installWeChat first.
 */
package com.GalteRex.SDRN.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.GalteRex.SDRN.Device;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * The single message expected when WeChat is absent, both for exec=installed and for
     * exec=login.
     */
    private static final List<String> NOT_INSTALLED = List.of("AndroidBridge.WechatCallback exec=installed");

    /** The game's package and the entry activity, as the manifest names them. */
    private static Intent entry() {
        // setClassName makes the intent explicit, which Device.start needs in order to find the
        // class.
        return new Intent().setClassName("com.GalteRex.SDRN", "com.GalteRex.SDRN.wxapi.WXEntryActivity");
    }

    /**
     * params holds key=value pairs joined by "&".
     */
    private static WXEntryActivity startWith(String params) throws Exception {
        return Device.start(entry().putExtra("params", params));
    }

    private static void installWeChat() throws Exception {
        // The launcher activity matters: without it isWXAppInstalled would still be true, but
        // sendReq would find no launch intent and return false.
        Device.install(WXAPIFactory.WECHAT_PACKAGE, WXAPIFactory.WECHAT_PACKAGE + ".ui.LauncherUI");
    }

    /**
     * toBundle writes the error-code key that handleIntent requires before it calls onResp, plus
     * the code; a null code is stored as null.
     */
    private static WXEntryActivity answer(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Device.start(entry().putExtras(extras));
    }

    @Test
    public void installedTellsUnityWhenWeChatIsMissing() throws Exception {
        WXEntryActivity activity = startWith("exec=installed");

        assertEquals(NOT_INSTALLED, Device.unityMessages());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedSendsNothingWhenWeChatIsPresent() throws Exception {
        installWeChat();
        WXEntryActivity activity = startWith("exec=installed");

        assertEquals(List.of(), Device.unityMessages());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSendsTheAuthRequestToWeChat() throws Exception {
        installWeChat();
        WXEntryActivity activity = startWith("exec=login");

        // getNextStartedActivity returns the first intent the activity started, which here is
        // WeChat's launch intent carrying the request's fields.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, request.getComponent().getPackageName());
        // The scope arrives through SendAuth.Req.toBundle, so this checks the request the activity
        // built.
        assertEquals("snsapi_userinfo", request.getStringExtra(SendAuth.EXTRA_SCOPE));
        assertTrue(activity.isFinishing());
        assertEquals(List.of(), Device.unityMessages());
    }

    @Test
    public void loginWithoutWeChatSendsNoRequestAndTellsUnity() throws Exception {
        WXEntryActivity activity = startWith("exec=login");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(NOT_INSTALLED, Device.unityMessages());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatsSuccessfulAnswerHandsTheCodeToUnity() throws Exception {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK, "c0de");

        assertEquals(List.of("AndroidBridge.WechatCallback exec=login&code=c0de"), Device.unityMessages());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledOrDeniedAnswersTellUnityTheError() throws Exception {
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            // Messages accumulate within a test, so without clearing, the second round would also
            // see the first error.
            ShadowLog.clear();
            WXEntryActivity activity = answer(errCode, null);

            // For ERR_USER_CANCEL (-2) the expected line is "AndroidBridge.WechatCallback
            // exec=login&errcode=-2".
            assertEquals(List.of("AndroidBridge.WechatCallback exec=login&errcode=" + errCode), Device.unityMessages());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aPairWithoutEqualsIsSkipped() throws Exception {
        // "exec" has no "=", so it is skipped and the later "exec=installed" still runs; with
        // WeChat absent this yields NOT_INSTALLED.
        startWith("exec&exec=installed");

        assertEquals(NOT_INSTALLED, Device.unityMessages());
    }

    @Test
    public void noParamsDoesNothing() throws Exception {
        // The intent carries neither params nor the error-code extra, so handleIntent would return
        // false; the activity is expected to stay open and start nothing.
        WXEntryActivity activity = Device.start(entry());

        assertEquals(List.of(), Device.unityMessages());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
