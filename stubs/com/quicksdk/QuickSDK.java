package com.quicksdk;

/**
 * Stand-in for the QuickSDK channel SDK's entry point. It answers that the channel has no exit
 * dialog unless a test's own call has set one.
 */
public class QuickSDK {

	private static final QuickSDK sInstance = new QuickSDK();

	private boolean showExitDialog;

	public static QuickSDK getInstance() {
		return sInstance;
	}

	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	/** For tests only: says whether the channel shows its own exit dialog. */
	public void setShowExitDialog(boolean showExitDialog) {
		this.showExitDialog = showExitDialog;
	}
}
