package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which loads this plug-in and delivers a message to
 * a game object's script. Here it only logs the object, method and message that the game would
 * receive.
 */
public class UnityPlayer {

	private static final String TAG = "UnityPlayer";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
