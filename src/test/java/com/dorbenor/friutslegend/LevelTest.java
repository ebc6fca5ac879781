/*
 * Robolectric tests of a level's play: dragged chains score, clear and refill, and moving back
 * undoes a step. They also cover thawing frozen fruits, row bombs setting off other bombs, pausing
 * the clock, and a run-out timer storing stars and best scores or showing game over. Helpers
 * search the live board depth first for a wanted chain, drag through cell centres, and end a level
 * by leaving one second on its clock.
 */
package com.dorbenor.friutslegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	/**
	 * Special fruits carry a sprite name such as "BING" or one starting "ZADAN"; a plain fruit's
	 * name is empty.
	 */
	private static boolean plain(MainScene scene, int x, int y) {
		return "".equals(Sprite.from(scene.fruitSprites[x][y]).getName());
	}

	/** Plain cells in a chain, each next to the one before, of one type or not. */
	private static Point[] chain(MainScene scene, int length, boolean sameType) {
		// Starting from "" makes any plain cell a possible start.
		return chain(scene, "", length, sameType);
	}

	/** The same, starting on a fruit of that name. */
	private static Point[] chain(MainScene scene, String first, int length, boolean sameType) {
		// Tries each matching start, column by column, and returns the first chain found, or null.
		for (int x = 0; x < 7; x++)
			for (int y = 0; y < 7; y++) {
				Point[] found = null;
				if (first.equals(Sprite.from(scene.fruitSprites[x][y]).getName()))
					found = extend(scene, new Point[] { new Point(x, y) }, length, sameType);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Point[] extend(MainScene scene, Point[] path, int length, boolean sameType) {
		Point last = path[path.length - 1];
		// Only the start may be special: every later cell must be plain.
		if (path.length > 1 && !plain(scene, last.x, last.y))
			return null;
		if (path.length == length)
			return path;
		// All eight neighbours count, diagonals too; dx = dy = 0 gives the last cell, which the
		// path already holds.
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++) {
				Point next = new Point(last.x + dx, last.y + dy);
				// Skips cells off the 7 by 7 board and cells already on the path. It also skips
				// neighbours of another type when sameType is true, or of the same type when it is
				// false.
				if (next.x < 0 || next.y < 0 || next.x > 6 || next.y > 6
						|| java.util.Arrays.asList(path).contains(next)
						|| (scene.fruitTypes[next.x][next.y] == scene.fruitTypes[last.x][last.y]) != sameType)
					continue;
				// A new array per step, so a dead end leaves the caller's path as it was.
				Point[] longer = java.util.Arrays.copyOf(path, path.length + 1);
				longer[path.length] = next;
				Point[] found = extend(scene, longer, length, sameType);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Cell (x, y) has its centre at scene point (68x + 34, 82 + 69y + 34), so cell (2, 3) is at
	 * (170, 323).
	 */
	private static void drag(Point[] cells) {
		for (int i = 0; i < cells.length; i++)
			Play.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					68 * cells[i].x + 34, 82 + 69 * cells[i].y + 34);
		Point last = cells[cells.length - 1];
		Play.touch(MotionEvent.ACTION_UP, 68 * last.x + 34, 82 + 69 * last.y + 34);
	}

	/**
	 * Reads the flag that the ScreenOnTask subclasses add or clear.
	 */
	private static boolean keptAwake() {
		Activity activity = (Activity) com.wiyun.engine.nodes.Director.getInstance().getContext();
		return (activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/**
	 * One second left plus 1.1 seconds of idle let the clock run out, so the result dialog shows.
	 */
	private static MainScene endLevel(MainScene scene, int score) {
		scene.score = score;
		scene.timeLeft = 1;
		Play.idle(1.1);
		return scene;
	}

	@Test
	public void chainOfThreeLikeFruitsClearsScoresAndRefills() {
		Play.launch();
		MainScene scene = Play.startLevel(1);
		Point[] cells = chain(scene, 3, true);
		assertNotNull(cells);
		drag(cells);
		// Ten points for each of the three fruits.
		assertEquals(30, scene.score);
		assertEquals("30", scene.scoreLabel.getText());
		for (Point cell : cells)
			assertEquals(-1, scene.fruitTypes[cell.x][cell.y]);
		// 2.5 seconds let the new fruits fall; each then rests at 82 + 69y, which is 289 in row 3.
		Play.idle(2.5);
		for (int x = 0; x < 7; x++)
			for (int y = 0; y < 7; y++) {
				assertTrue(scene.fruitTypes[x][y] >= 0);
				assertEquals(82 + 69 * y, Sprite.from(scene.fruitSprites[x][y]).getPositionY(), 0);
			}
	}

	@Test
	public void chainOfUnlikeFruitsClearsNothing() {
		Play.launch();
		MainScene scene = Play.startLevel(1);
		Point[] cells = chain(scene, 2, false);
		// Each column is cloned, since cloning the outer array alone would share the rows.
		int[][] before = new int[7][];
		for (int x = 0; x < 7; x++)
			before[x] = scene.fruitTypes[x].clone();
		drag(cells);
		assertEquals(0, scene.score);
		assertArrayEquals(before, scene.fruitTypes);
		assertTrue(Sprite.from(scene.fruitSprites[cells[0].x][cells[0].y]).isVisible());
		assertTrue(scene.selectionSprites.isEmpty());
	}

	@Test
	public void movingBackUndoesTheLastStep() {
		Play.launch();
		MainScene scene = Play.startLevel(1);
		Point[] cells = chain(scene, 2, true);
		// Moving back onto the first cell takes the second out of the chain, so neither is
		// cleared.
		drag(new Point[] { cells[0], cells[1], cells[0] });
		assertTrue(scene.fruitTypes[cells[0].x][cells[0].y] >= 0);
		assertTrue(scene.fruitTypes[cells[1].x][cells[1].y] >= 0);
		assertTrue(Sprite.from(scene.fruitSprites[cells[1].x][cells[1].y]).isVisible());
	}

	/** A level whose board has a chain of three from a fruit of that name; restarts until one does. */
	private static Point[] specialChain(String name) {
		// Up to 30 boards are tried, restarting the level between them.
		for (int tries = 0; tries < 30; tries++) {
			Point[] cells = chain((MainScene) Play.shown(), name, 3, true);
			if (cells != null)
				return cells;
			restart();
		}
		throw new AssertionError("no chain from " + name);
	}

	/** Restarts the level from the pause dialog and waits for the new board to land. */
	private static void restart() {
		// The pause button, then the pause dialog's restart button.
		Play.tap(447, 685);
		Play.tap(240, 378);
		Play.idle(2.5);
	}

	@Test
	public void chainThawsAFrozenFruitWhichStays() {
		Play.launch();
		Play.startLevel(1);
		Point[] cells = specialChain("BING");
		MainScene scene = (MainScene) Play.shown();
		// The sprite is kept so the test can check that it stays in its cell after thawing.
		Sprite frozen = Sprite.from(scene.fruitSprites[cells[0].x][cells[0].y]);
		int overlays = scene.iceEntries.size();
		drag(cells);
		assertEquals("", frozen.getName());
		assertTrue(frozen.isVisible());
		assertTrue(scene.fruitTypes[cells[0].x][cells[0].y] >= 0);
		assertEquals(overlays - 1, scene.iceEntries.size());
		// Only the two plain fruits score, giving 20; the thawed fruit stays and drops its overlay
		// entry.
		assertEquals(20, scene.score);
	}

	@Test
	public void rowBombClearsItsRow() {
		Play.launch();
		// Storing 0 opens level 16, whose boards the test expects to hold row bombs.
		PrefUtil.setIntPref("GuoDongLinkXing16", 0);
		Play.startLevel(16);
		Point[] cells = specialChain("ZADANHENG");
		MainScene scene = (MainScene) Play.shown();
		int row = cells[0].y;
		// Only cells that were plain before the drag are checked, so special fruits in the row are
		// left out.
		boolean[] plainBefore = new boolean[7];
		for (int x = 0; x < 7; x++)
			plainBefore[x] = plain(scene, x, row);
		drag(cells);
		for (int x = 0; x < 7; x++)
			if (plainBefore[x])
				assertEquals(-1, scene.fruitTypes[x][row]);
		Play.idle(2.5);
		for (int x = 0; x < 7; x++)
			assertTrue(scene.fruitTypes[x][row] >= 0);
	}

	private static boolean bomb(MainScene scene, int x, int y) {
		return Sprite.from(scene.fruitSprites[x][y]).getName().startsWith("ZADAN");
	}

	@Test
	public void bombInABlastFiresInTurnAndTheChainScoresOnce() {
		Play.launch();
		PrefUtil.setIntPref("GuoDongLinkXing30", 0);
		Play.startLevel(30);
		for (int tries = 0; tries < 30; tries++) {
			MainScene scene = (MainScene) Play.shown();
			Point[] cells = chain(scene, "ZADANHENG", 3, true);
			Point reached = null;
			// reached is the last other bomb in the start's row, or null when there is none or no
			// chain.
			for (int x = 0; cells != null && x < 7; x++)
				if (bomb(scene, x, cells[0].y) && x != cells[0].x)
					reached = new Point(x, cells[0].y);
			if (reached == null) {
				restart();
				continue;
			}
			// Every bomb on the board before the drag, the dragged one included.
			java.util.List<Point> bombs = new java.util.ArrayList<>();
			for (int x = 0; x < 7; x++)
				for (int y = 0; y < 7; y++)
					if (bomb(scene, x, y))
						bombs.add(new Point(x, y));
			drag(cells);
			// The other bomb in the blasted row fires in turn and empties its cell.
			assertEquals(-1, scene.fruitTypes[reached.x][reached.y]);
			int fired = 0;
			for (Point cell : bombs)
				fired += scene.fruitTypes[cell.x][cell.y] < 0 ? 1 : 0;
			// The chain's two plain fruits give 20, and each listed bomb whose cell is now empty
			// adds 10; fruits the blasts clear add nothing.
			assertEquals(20 + 10 * fired, scene.score);
			return;
		}
		throw new AssertionError("no row bomb with a bomb in its row");
	}

	@Test
	public void pauseByButtonOrBackKeyAndContinue() {
		Play.launch();
		MainScene scene = Play.startLevel(1);
		assertTrue(keptAwake());
		Play.tap(447, 685);
		// The pause button shows the dialog and lets the screen sleep.
		assertTrue(MainScene.paused && scene.pauseDialog.isVisible());
		assertFalse(keptAwake());
		int left = scene.timeLeft;
		Play.idle(2);
		assertEquals(left, scene.timeLeft);
		// The pause dialog's continue button.
		Play.tap(240, 495);
		assertFalse(MainScene.paused || scene.pauseDialog.isVisible());
		assertTrue(keptAwake());
		// The back key pauses and reports the key as taken; a second press continues.
		assertTrue(Play.key(KeyEvent.KEYCODE_BACK));
		assertTrue(MainScene.paused && scene.pauseDialog.isVisible());
		Play.key(KeyEvent.KEYCODE_BACK);
		assertFalse(MainScene.paused || scene.pauseDialog.isVisible());
	}

	@Test
	public void restartAndMenuFromPauseStopTheOldTimer() {
		Play.launch();
		MainScene old = Play.startLevel(1);
		Play.tap(447, 685);
		Play.tap(240, 378);
		MainScene restarted = (MainScene) Play.shown();
		assertNotSame(old, restarted);
		assertFalse(MainScene.paused);
		int left = old.timeLeft;
		Play.idle(3);
		// The old level's clock stays still while the new one counts down.
		assertEquals(left, old.timeLeft);
		assertTrue(restarted.timeLeft < restarted.timeTotal);

		Play.tap(447, 685);
		// Pause again, then press the dialog's menu button; the restarted level's clock must stop
		// too.
		Play.tap(240, 261);
		assertTrue(Play.shown() instanceof MainMenu);
		left = restarted.timeLeft;
		Play.idle(3);
		assertEquals(left, restarted.timeLeft);
	}

	@Test
	public void timeUpWithAWinningScoreStoresStarsAndBest() {
		Play.launch();
		MainScene scene = Play.startLevel(1);
		assertEquals(0, PrefUtil.getIntPref("GuoDongLink1", 0));
		endLevel(scene, 2600);
		assertTrue(scene.winDialog.isVisible());
		assertFalse(keptAwake());
		// A score of 2600 on level 1 stores three stars, opens level 2 by storing 0, and stores
		// the best score.
		assertEquals(3, PrefUtil.getIntPref("GuoDongLinkXing1", 12));
		assertEquals(0, PrefUtil.getIntPref("GuoDongLinkXing2", 12));
		assertEquals(2600, PrefUtil.getIntPref("GuoDongLink1", 0));
		assertEquals("2600", scene.winDialog.bestLabel.getText());

		// A lower score keeps the stars and the best score.
		Play.tap(240, 290);
		// The win dialog's restart button starts level 1 again.
		scene = endLevel((MainScene) Play.shown(), 1800);
		assertEquals(3, PrefUtil.getIntPref("GuoDongLinkXing1", 12));
		assertEquals(2600, PrefUtil.getIntPref("GuoDongLink1", 0));
		assertEquals("1800", scene.winDialog.scoreLabel.getText());
		assertEquals("2600", scene.winDialog.bestLabel.getText());
		// 1800 shows one star, while the three stored stars stay.
		assertTrue(scene.winDialog.stars[0].isVisible());
		assertFalse(scene.winDialog.stars[1].isVisible());
	}

	@Test
	public void timeUpWithALosingScoreShowsGameOverWithItsSoundToggle() {
		Play.launch();
		MainScene scene = endLevel(Play.startLevel(1), 1400);
		assertTrue(scene.gameOverDialog.isVisible());
		assertFalse(scene.winDialog.isVisible());
		// Level 2 stays locked: reading it still gives the default 12.
		assertEquals(12, PrefUtil.getIntPref("GuoDongLinkXing2", 12));
		// The game over dialog's sound button stores 1 and shows the off button.
		Play.tap(40, 760);
		assertEquals(1, PrefUtil.getIntPref("GuoDongLinkSound", 0));
		assertTrue(scene.gameOverDialog.soundOffButton.isVisible());
		// Its menu button; the menu shows the stored choice too.
		Play.tap(240, 495);
		assertTrue(Play.shown() instanceof MainMenu);
		assertTrue(((MainMenu) Play.shown()).soundOffButton.isVisible());
	}

	@Test
	public void nextLevelFromTheWinDialogButNoneAfterTheLast() {
		Play.launch();
		endLevel(Play.startLevel(1), 2600);
		// The win dialog's next button starts level 2.
		Play.tap(240, 190);
		assertEquals(2, MainScene.level);
		assertTrue(Play.shown() instanceof MainScene);

		Play.tap(447, 685);
		// Back to the menu through the pause dialog before opening level 90.
		Play.tap(240, 261);
		PrefUtil.setIntPref("GuoDongLinkXing90", 0);
		MainScene last = Play.startLevel(90);
		endLevel(last, 20000);
		// Level 90 is LEVEL_COUNT, so the next button is hidden and tapping its place does
		// nothing.
		assertFalse(last.winDialog.nextButton.isVisible());
		Play.tap(240, 190);
		assertSame(last, Play.shown());
	}
}
