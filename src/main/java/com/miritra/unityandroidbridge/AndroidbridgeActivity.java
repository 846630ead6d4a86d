/*
 * Unity player activity that passes a username and password between this app and another installed
 * one. On creation it forwards any "username" or "password" extras to the Unity object
 * "AndroidBridge" method "AndroidCallback". installedAPK does the reverse, starting another
 * package's launcher activity with the same extras attached.
 */
package com.miritra.unityandroidbridge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class AndroidbridgeActivity extends UnityPlayerActivity {
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();  
        if (intent != null) {  
        	String username = intent.getStringExtra("username"); 
           	String password = intent.getStringExtra("password");
        	// If only one extra is present, the other is joined as the text "null", e.g. "u|null".
        	if (username != null || password != null)
        		UnityPlayer.UnitySendMessage("AndroidBridge", "AndroidCallback", username+"|"+password);
        }  
    }
    
	public boolean installedAPK(String apkname,String username,String password) {
		//获取已经安装的应用程序的信息，class为ApplicationInfo
		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
		// Linear scan comparing exact package names; false when no installed package matches.
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName.equals(apkname)) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(apkname);
				// installed packages without a launcher activity cannot be started
				if (intent == null) return false;
				intent.putExtra("username", username);  
				intent.putExtra("password", password); 
				startActivity(intent);
				return true;
			}
		}
		return false;
	} 
}
