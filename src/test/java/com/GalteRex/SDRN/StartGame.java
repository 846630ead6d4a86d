/*
 * Runs the app's real launch path with credentials from JVM system properties and prints each
 * Unity message, asserting nothing.
 */
package com.GalteRex.SDRN;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as Android does, with -Dusername and -Dpassword, and prints what Unity received. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        Intent launch = Device.launchIntent();
        // If a property is not set, getProperty gives null and the extra is stored as null.
        launch.putExtra("username", System.getProperty("username"));
        launch.putExtra("password", System.getProperty("password"));
        Device.start(launch);
        Device.unityMessages().forEach(System.out::println);
    }
}
