// Stand-in for the Unity engine: a message for the game's scripts goes to the device log,
// where a reader of the log sees which game object and method got what.
package com.unity3d.player;

import android.util.Log;

public final class UnityPlayer {
    public static final String TAG = "Unity";

    private UnityPlayer() {
    }

    /**
     * Nothing reaches a script here, unlike Unity, which invokes the named method on the named
     * game object.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + " " + message);
    }
}
