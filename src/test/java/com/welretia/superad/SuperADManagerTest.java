/*
 * Drives SuperADManager against a Robolectric activity and checks its effects only through the
 * log. Its own steps appear under "ADManager". Messages for the game appear under "UnityPlayer",
 * as object.method(message), addressed to the "ADListener" object that setUp registers. Exit
 * follows QuickSDK's exit-dialog flag, which lives on a static instance and so is reset after each
 * test.
 */
package com.welretia.superad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quicksdk.QuickSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SuperADManagerTest {

	private final SuperADManager manager = SuperADManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.setListener(activity, "ADListener");
	}

	@After
	public void tearDown() {
		// Without this reset, a true flag would carry into later tests and change what exit does.
		QuickSDK.getInstance().setShowExitDialog(false);
	}

	/**
	 * Message texts for one tag, in logged order.
	 */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startUpLogsItsLines() {
		manager.applicationOnCreate(activity);
		manager.init(activity);
		manager.login(activity);

		// containsAll lets other log lines and their order pass.
		assertTrue(messages("ADManager").containsAll(
				Arrays.asList("Data InitSuccess!", "This is init", "This is login")));
	}

	@Test
	public void adsLogTheirLines() {
		manager.loadVideo(activity, 3);
		manager.video(activity);
		manager.loadIns(activity);
		manager.Ins(activity);

		assertTrue(messages("ADManager").containsAll(Arrays.asList(
				"This is loadVideo 广告位3", "This is video", "This is loadInsVideo", "This is Insvideo")));
	}

	@Test
	public void lifecycleLogsItsLines() {
		manager.onResume(activity);
		manager.onPause(activity);

		assertTrue(messages("ADManager").containsAll(Arrays.asList("onResume", "onPause")));
	}

	@Test
	public void callbacksReachTheListenerObject() {
		manager.callBcakUnity();
		manager.videoCanShow();
		manager.disableADBbutton();
		manager.disableShare();

		// Exact list, so order and count matter; "()" means each message argument was empty.
		assertEquals(Arrays.asList("ADListener.VideoAdsCallBack()", "ADListener.VideoAdsLoadSuccess()",
				"ADListener.DisableADBbutton()", "ADListener.DisableShare()"), messages("UnityPlayer"));
	}

	@Test
	public void exitWithoutChannelDialogAsksTheGameForItsWindow() {
		// With no channel dialog, exit only asks the game to show its own window and leaves the
		// activity running.
		manager.exit(activity);

		assertEquals(Arrays.asList("ADListener.ExitWindows()"), messages("UnityPlayer"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitWithChannelDialogHandsOverToTheChannel() {
		// With the flag set, exit goes through Sdk.exit, which finishes the activity, and the game
		// gets no message.
		QuickSDK.getInstance().setShowExitDialog(true);

		manager.exit(activity);

		assertTrue(activity.isFinishing());
		assertTrue(messages("UnityPlayer").isEmpty());
	}
}
