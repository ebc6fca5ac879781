/*
 * Robolectric tests of the main menu: its music on start, the rate button opening the menu's
 * market URL, and the back key finishing the activity. They also check full screen on the first
 * launch only, and the sound button's stored choice and volume.
 */
package com.dorbenor.friutslegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void startShowsTheMenuWithItsMusic() {
		Play.launch();
		Play.idle(1);
		assertTrue(Play.shown() instanceof MainMenu);
		assertEquals(R.raw.menu_music, AudioManager.getBackgroundMusic());
	}

	@Test
	public void rateOpensTheMarketPage() {
		Activity activity = Play.launch();
		// The rate button, which starts an ACTION_VIEW intent for marketUrl.
		Play.tap(240, 226);
		// Robolectric's shadow records the intent the activity started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(((MainMenu) Play.shown()).marketUrl, intent.getDataString());
	}

	@Test
	public void backKeyFinishesTheGame() {
		Activity activity = Play.launch();
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fullScreenOnlyOnTheFirstStart() {
		Activity first = Play.launch();
		Play.idle(0.2);
		assertTrue(isFullScreen(first));
		// A second launch in the same test is expected to stay out of full screen.
		Activity second = Play.launch();
		Play.idle(0.2);
		assertFalse(isFullScreen(second));
	}

	private static boolean isFullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void soundButtonTogglesTheStoredChoiceAndVolume() {
		Play.launch();
		MainMenu menu = (MainMenu) Play.shown();
		// The sound button: one tap stores 1 and mutes the music, and a second tap stores 0 and
		// restores volume 1.
		Play.tap(440, 760);
		assertEquals(1, PrefUtil.getIntPref("GuoDongLinkSound", 0));
		assertTrue(menu.soundOffButton.isVisible());
		assertFalse(menu.soundOnButton.isVisible());
		assertEquals(0f, AudioManager.getBackgroundVolume(), 0);
		Play.tap(440, 760);
		assertEquals(0, PrefUtil.getIntPref("GuoDongLinkSound", 0));
		assertTrue(menu.soundOnButton.isVisible());
		assertEquals(1f, AudioManager.getBackgroundVolume(), 0);
	}
}
