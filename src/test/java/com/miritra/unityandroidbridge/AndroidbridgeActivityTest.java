/*
 * Checks AndroidbridgeActivity as the app's launcher. Started from the manifest's launch intent,
 * it sends the username and password extras to Unity as one message. installedAPK starts another
 * package's launcher activity with the same credentials and reports whether it could. Sibling
 * packages are installed through Device.install before the game starts.
 */
package com.miritra.unityandroidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.GalteRex.SDRN.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidbridgeActivityTest {
    private static final String SIBLING = "com.example.sibling";

    @Test
    public void launchingTheGameHandsTheCredentialsToUnity() throws Exception {
        // The launch intent is resolved for this package name, so the test pins it to the game's
        // package first.
        assertEquals("com.GalteRex.SDRN", RuntimeEnvironment.getApplication().getPackageName());
        Intent launch = Device.launchIntent();
        launch.putExtra("username", "ann").putExtra("password", "secret");

        assertTrue(Device.start(launch) instanceof AndroidbridgeActivity);
        // With "ann" and "secret", the two values are joined by "|" and go to
        // AndroidBridge.AndroidCallback.
        assertEquals(List.of("AndroidBridge.AndroidCallback ann|secret"), Device.unityMessages());
    }

    @Test
    public void installedAPKOpensTheSiblingWithTheCredentials() throws Exception {
        // Installed with a launcher activity so that getLaunchIntentForPackage can resolve
        // SIBLING.Main.
        Device.install(SIBLING, SIBLING + ".Main");
        AndroidbridgeActivity game = Device.start(Device.launchIntent());

        assertTrue(game.installedAPK(SIBLING, "ann", "secret"));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SIBLING + ".Main", started.getComponent().getClassName());
        assertEquals("ann", started.getStringExtra("username"));
        assertEquals("secret", started.getStringExtra("password"));
    }

    @Test
    public void installedAPKStartsNothingForAMissingOrUnlaunchableSibling() throws Exception {
        // Installed without a launcher activity: the package exists but has no launch intent, and
        // installedAPK must return false for it as for a package never installed.
        Device.install(SIBLING, null);
        AndroidbridgeActivity game = Device.start(Device.launchIntent());

        assertFalse(game.installedAPK("com.example.missing", "ann", "secret"));
        assertFalse(game.installedAPK(SIBLING, "ann", "secret"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
