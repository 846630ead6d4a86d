/*
 * Sets up and inspects a Robolectric device for the tests. install registers packages in the
 * shadow package manager, where getLaunchIntentForPackage and getPackageInfo will find them. start
 * builds whatever activity class an intent names and runs it through setup. unityMessages reads
 * back the lines UnityPlayer.UnitySendMessage logged, so it is read after start. Within one test
 * these lines accumulate until ShadowLog.clear is called.
 */
package com.GalteRex.SDRN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.stream.Collectors;

/** The device under Robolectric: its installed apps, its activities and what the Unity stand-in logged. */
public final class Device {
    private Device() {
    }

    /** Installs an app; with a launcher activity when one is named. */
    public static void install(String packageName, String launcherActivity) throws Exception {
        // Installing the bare PackageInfo is enough for getPackageInfo to find the package, which
        // is all WXAPIFactory's isWXAppInstalled checks.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        // With null the package exists but has no launcher activity, so getLaunchIntentForPackage
        // returns null for it.
        if (launcherActivity != null) {
            ComponentName launcher = new ComponentName(packageName, launcherActivity);
            packages.addActivityIfNotPresent(launcher);
            // MAIN plus LAUNCHER is the pair getLaunchIntentForPackage looks for, so sendReq can
            // reach an app installed this way.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    /** This app's launch intent, as the package manager resolves it from the manifest. */
    public static Intent launchIntent() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // This resolves through the manifest of the app under test; if that declares no launcher
        // activity the result is null and callers fail on it.
        return packages.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the activity that the intent names, as Android does. */
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so onCreate and any finish
        // call have already happened when the activity is returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The messages that the game's scripts got, as "gameObject.method message". */
    public static List<String> unityMessages() {
        // This keeps only the text, in logging order, for example "AndroidBridge.WechatCallback
        // exec=installed".
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream()
                .map(log -> log.msg)
                .collect(Collectors.toList());
    }
}
