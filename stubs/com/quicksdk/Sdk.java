package com.quicksdk;

import android.app.Activity;

/**
 * Stand-in for the QuickSDK channel SDK's exit: the channel's exit dialog, as if the player
 * confirmed it, finishes the activity.
 */
public class Sdk {

	private static final Sdk sInstance = new Sdk();

	public static Sdk getInstance() {
		return sInstance;
	}

	public void exit(Activity activity) {
		activity.finish();
	}
}
