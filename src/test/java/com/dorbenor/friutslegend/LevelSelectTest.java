/*
 * Robolectric tests of the level select, driven through Play as a player would: an open level
 * starts, a locked tile does nothing, stored stars show, and the back key returns to the menu.
 */
package com.dorbenor.friutslegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	@Test
	public void openLevelStarts() {
		Play.launch();
		// Storing 0 opens level 22, since any stored value but 12 counts as open.
		PrefUtil.setIntPref("GuoDongLinkXing22", 0);
		MainScene scene = Play.startLevel(22);
		assertEquals(22, MainScene.level);
		// The test expects 2n + 70 seconds for level n, so 114 here.
		assertEquals(22 * 2 + 70, scene.timeTotal);
	}

	@Test
	public void lockedLevelStartsNothing() {
		Play.launch();
		Play.tap(240, 362);
		XuanGuan select = (XuanGuan) Play.shown();
		// Tile 1 of the first page is level 2, which this test leaves locked.
		WYPoint second = XuanGuan.tileCenter(1);
		Play.tap(second.x, second.y);
		assertSame(select, Play.shown());
	}

	@Test
	public void openLevelShowsOnlyItsStoredStars() {
		Play.launch();
		PrefUtil.setIntPref("GuoDongLinkXing2", 2);
		Play.tap(240, 362);
		XuanGuan select = (XuanGuan) Play.shown();
		assertEquals(0, stars(select, 0));
		// Level 1 is open with nothing stored, so it shows no stars, while level 2 shows its two.
		assertEquals(2, stars(select, 1));
	}

	private static int stars(XuanGuan select, int tile) {
		WYPoint center = XuanGuan.tileCenter(tile);
		int count = 0;
		for (Node node : select.pageLayer.getChildren())
			if (node.toString().equals("Sprite star.png") && node.getPositionY() == center.y - 22
					&& Math.abs(node.getPositionX() - center.x) <= 20)
				count++;
		return count;
	}

	@Test
	public void backKeyReturnsToTheMenu() {
		Play.launch();
		// Kept to prove that popping returns to this same menu.
		MainMenu menu = (MainMenu) Play.shown();
		Play.tap(240, 362);
		assertTrue(Play.shown() instanceof XuanGuan);
		assertTrue(Play.key(KeyEvent.KEYCODE_BACK));
		assertSame(menu, Play.shown());
	}
}
