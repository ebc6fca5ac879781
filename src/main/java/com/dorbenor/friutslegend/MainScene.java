/*
 * Runs one timed level of a fruit-linking board game. The player drags across neighbouring fruits
 * of one kind, and on release the chain is scored, cleared and the gaps refilled. The constructor
 * builds the 7 by 7 board, scatters frozen fruits and bomb fruits on it, and starts a one-second
 * timer that drains the time bar and decides win or loss. Touch handlers fill the selected list
 * and its highlight sprites. clearMatches empties that list, fires bombs through pendingClear and
 * starts explosion animations whose end callbacks call dropFruits. fruitTypes and fruitSprites,
 * indexed [column][row] with -1 marking a cleared kind, are the board state every method shares,
 * and iceEntries pairs each decorated fruit with an overlay that updateSprite re-centres every
 * frame.
 */
package com.dorbenor.friutslegend;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.ease.EaseBounceIn;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Scene that is also its own action and animation callback. Floating score images report to
 * onStop, and explosion or thaw animations report to onAnimationEnded, so every effect the scene
 * starts comes back to this object.
 */
public class MainScene extends Scene implements Action.Callback,
		Animation.IAnimationCallback {
	/**
	 * Size of one explosion frame in baoza1.png. cellRect slices row 0 of that sheet into 96 by 96
	 * frames, so frame i starts at x = 96 * i, for example 1056 for the last of the twelve.
	 */
	private static float cellWidth = 96.0f;
	private static float cellHeight = 96.0f;
	/**
	 * Size of one frame in bingdongbaopo.png, used by frameRect for the three-frame thaw
	 * animation.
	 */
	private static float frameWidth = 150.0f;
	private static float frameHeight = 141.0f;
	/**
	 * Current level number, starting at 1 and shared by every instance. Some per-level tables are
	 * read with level as the index and others with level - 1, so each table's index base has to be
	 * checked before changing one.
	 */
	public static int level = 1;
	/**
	 * Board origin and per-cell step. Cell (x, y) rests with its lower-left corner at (boardX +
	 * cellStepX * x, boardY + cellStepY * y), so cell (2, 3) sits at (136, 289). The touch
	 * handlers invert this mapping, and they test fruits for being exactly at it before allowing a
	 * selection.
	 */
	int boardX;
	int boardY;
	int cellStepX;
	int cellStepY;
	/**
	 * Fruit kind per cell, indexed [column][row], used as an index into fruitImages, selectImages
	 * and lineImages. -1 marks a cell whose fruit has been cleared and not yet refilled. Chains,
	 * bombs and touch checks all read it. dropFruits writes new kinds at once, before the falling
	 * animations end.
	 */
	int fruitTypes[][];
	/**
	 * Holds native sprite pointers, turned back into a Sprite with Sprite.from. A cell vacated
	 * by a downward shift holds 0 until it is refilled.
	 */
	int fruitSprites[][];
	/**
	 * Board size in columns and rows. Both are set to 7 in the instance initializer, which runs
	 * before the constructor sizes the arrays.
	 */
	int cols;
	int rows;
	/**
	 * How many leading entries of the level's levelFruitKinds row random fruits are drawn from.
	 * The constructor sets it from kindsPerLevel.
	 */
	int fruitKinds;
	/**
	 * Score needed to win. The constructor sets it from scoreThresholds, and updateLabel compares
	 * the score against it when time runs out.
	 */
	int targetScore;
	int extraKinds;
	public int lCount;
	/**
	 * Cells of the current drag as Points of (column, row), in the order they were picked.
	 * selectionSprites holds the highlight for each cell at the same index.
	 */
	ArrayList selected;
	/**
	 * Cells hit by bombs during one clearMatches pass. It never holds a cell twice, nor a cell
	 * already in selected.
	 */
	ArrayList pendingClear;
	/**
	 * Set while clearMatches fires the queued bombs, which form no chain.
	 */
	boolean blastPass;
	/**
	 * Pulsing highlight sprites, one per entry of selected and in the same order. Because of this,
	 * the undo step in wyTouchesMoved can remove both entries with one index.
	 */
	ArrayList selectionSprites;
	/**
	 * Connector sprites between consecutive selected cells. drawSelectionLines rebuilds them from
	 * scratch on every call.
	 */
	ArrayList lineSprites;
	/**
	 * IcePair entries linking a decorated fruit to its overlay sprite, for frozen fruits and for
	 * all three bomb kinds alike. An entry is found by comparing a fruit's centre with its
	 * overlay's position. It is removed when the overlay is destroyed.
	 */
	ArrayList iceEntries;
	Random random;
	/**
	 * Image names indexed by fruit kind. selectImages and lineImages use the same index for that
	 * kind's highlight and connector.
	 */
	String fruitImages[];
	String selectImages[];
	String lineImages[];
	int soundIds[];
	/**
	 * Target score per level, read with level as the index. Level 1 therefore needs
	 * scoreThresholds[1], which is 1500.
	 */
	int scoreThresholds[];
	/**
	 * Per-level lists of fruit kinds, read with level - 1. fillBoard and dropFruits draw a random
	 * index below fruitKinds into this row, so level 1 uses kinds 0 to 4.
	 */
	int levelFruitKinds[][];
	/**
	 * Per-level counts of freeze, line-bomb and area-bomb placements, read with level as the
	 * index. Each count is how many random cells the constructor tries, not a guaranteed total,
	 * because occupied cells are skipped.
	 */
	int freezeCounts[];
	int rowBombCounts[];
	int moveBombCounts[];
	AtlasLabel scoreLabel;
	AtlasLabel spareLabel;
	AtlasLabel unusedLabel;
	AtlasLabel targetLabel;
	/**
	 * Current score. Two-cell chains lower it, but the plain-fruit branch of clearMatches clamps
	 * it at 0.
	 */
	int score;
	/**
	 * Seconds left and the level's full time. The constructor sets both to 70 + 2 * level, and
	 * updateLabel derives the time bar's percentage from their ratio.
	 */
	int timeLeft;
	int timeTotal;
	ProgressTimer timeBar;
	/**
	 * Set just before drawSelectionLines to make that call end the drag. The call then empties
	 * selected and resets this flag instead of drawing connectors.
	 */
	Boolean selectionDone;
	Win winDialog;
	GameOver gameOverDialog;
	ZanTing pauseDialog;
	/**
	 * Scratch result of the neighbour test in wyTouchesMoved. No other method reads it.
	 */
	Boolean adjacent;
	/**
	 * Count of explosion animations started by playBombEffect and not yet ended. onAnimationEnded
	 * lowers it and refills the board once it falls below 2.
	 */
	int activeExplosions;
	TargetSelector labelSelector;
	/**
	 * Timer that calls updateLabel once a second. It is static, so each new scene replaces it and
	 * stopTimer acts on the most recent one.
	 */
	static Timer gameTimer;
	/**
	 * Shared pause flag. While it is true, touches and timer ticks are ignored. The pause button,
	 * the back key and the end of the level set it.
	 */
	public static Boolean paused = Boolean.valueOf(false);

	/**
	 * Freezes one random fruit by naming it BING and laying the bingdong overlay over it at z 13.
	 * A cell that already carries a name is left alone, so repeated calls can freeze fewer fruits
	 * than asked. The overlay starts 3 units below the fruit's centre. On the next frame
	 * updateSprite moves it onto the exact centre, and only then can clearMatches and highlightIce
	 * match it by position.
	 */
	private void addFreezeTile() {
		int col = random.nextInt(cols);
		int row = random.nextInt(rows);
		Sprite sprite1 = Sprite.from(fruitSprites[col][row]);
		if (sprite1.getName().length() <= 0
				&& fruitSprites[col][row] >= 1) {
			sprite1.setName("BING");
			Sprite sprite2 = Sprite.make(Texture2D.make("bingdong.png"));
			Sprite sprite3 = Sprite.from(fruitSprites[col][row]);
			sprite2.setAnchor(0.5f, 0.5f);
			float centerX = sprite3.getPositionX() + sprite3.getWidth() / 2.0f;
			float baseY = sprite3.getPositionY() - 3f;
			sprite2.setPosition(centerX, baseY + sprite3.getHeight() / 2.0f);
			addChild(sprite2, 13);
			IcePair cellData = new IcePair();
			cellData.fruit = sprite1;
			cellData.overlay = sprite2;
			iceEntries.add(cellData);
		}
	}

	/**
	 * Turns one random, still-filled fruit into an area bomb named ZADANZHOUWEI, with a spinning
	 * overlay at z 7. The fruit keeps its kind, so it goes off when a chain of that kind includes
	 * it or when another bomb's blast queues it. Named or cleared cells are skipped, which makes
	 * this a best-effort placement.
	 */
	private void addMoveBomb() {
		int col = random.nextInt(cols);
		int row = random.nextInt(rows);
		Sprite sprite1 = Sprite.from(fruitSprites[col][row]);
		if (sprite1.getName().length() <= 0
				&& fruitSprites[col][row] >= 1
				&& fruitTypes[col][row] >= 0) {
			Log.e("Touch", "DaoSp:" + sprite1.getPointer());
			sprite1.setName("ZADANZHOUWEI");
			Sprite sprite3 = Sprite.make(Texture2D.make("zadanzouwei.png"));
			Sprite sprite4 = Sprite.from(fruitSprites[col][row]);
			sprite3.setAnchor(0.5f, 0.5f);
			float centerX = sprite4.getPositionX() + sprite4.getWidth() / 2.0f;
			float baseY = sprite4.getPositionY() - 3f;
			sprite3.setPosition(centerX, baseY + sprite4.getHeight() / 2.0f);
			addChild(sprite3, 7);
			// A 0 to 360 degree turn over 2 seconds, repeated forever, gives one full spin every 2
			// seconds for as long as the overlay exists.
			Action action1 = (Action) RepeatForever
					.make((IntervalAction) RotateTo.make(2.0F,
							0.0F, 360F).autoRelease()).autoRelease();
			sprite3.runAction(action1);
			IcePair cellData = new IcePair();
			cellData.fruit = sprite1;
			cellData.overlay = sprite3;
			iceEntries.add(cellData);
		}
	}

	/**
	 * Turns one random, still-filled fruit into a line bomb. An even roll of nextInt(10) names it
	 * ZADANHENG, which clears its row, and an odd roll names it ZADANSHU, which clears its column,
	 * each with even odds. Both kinds use the same overlay image and differ only in spin
	 * direction.
	 */
	private void addRowBomb() {
		int col = random.nextInt(cols);
		int row = random.nextInt(rows);
		Sprite sprite1 = Sprite.from(fruitSprites[col][row]);
		if (sprite1.getName().length() <= 0
				&& fruitSprites[col][row] >= 1
				&& fruitTypes[col][row] >= 0) {
			int roll = random.nextInt(10);
			Sprite sprite3 = null;
			float angle = 360F;
			if (roll % 2 == 0) {
				sprite1.setName("ZADANHENG");
				sprite3 = Sprite.make(Texture2D.make("zadanheng.png"));
			} else {
				sprite1.setName("ZADANSHU");
				sprite3 = Sprite.make(Texture2D.make("zadanheng.png"));
				angle = -360F;
			}
			Sprite sprite4 = Sprite.from(fruitSprites[col][row]);
			sprite3.setAnchor(0.5f, 0.5f);
			float centerX = sprite4.getPositionX() + sprite4.getWidth() / 2.0f;
			float baseY = sprite4.getPositionY() - 3f;
			sprite3.setPosition(centerX, baseY + sprite4.getHeight() / 2.0f);
			addChild(sprite3, 7);
			Action action1 = (Action) RepeatForever
					.make((IntervalAction) RotateTo.make(2.0F,
							0.0F, angle).autoRelease()).autoRelease();
			sprite3.runAction(action1);
			IcePair cellData = new IcePair();
			cellData.fruit = sprite1;
			cellData.overlay = sprite3;
			iceEntries.add(cellData);
		}
	}

	/**
	 * Frame i of row j in the 96 by 96 explosion sheet. For example, cellRect(3, 0) is the
	 * rectangle starting at x 288, y 0.
	 */
	private WYRect cellRect(int i, int j) {
		return WYRect.make(i * cellWidth, j * cellHeight,
				cellWidth, cellHeight);
	}

	/**
	 * Resolves the current drag. A chain counts only when it has at least two cells, all of one
	 * type. Otherwise the highlights are removed and the hidden fruits are shown again. After
	 * that, cells queued by bombs are cleared, and the method runs again on the queued bombs as long
	 * as any cells were queued.
	 */
	private void clearMatches() {
		// An empty selection gets firstType -1. allSame then stays true, but the count > 1 test
		// below still rejects the selection.
		long firstType = 0L;
		int count = selected.size();
		boolean allSame = true;
		if (count > 0) {
			Point point = (Point) selected.get(0);
			firstType = fruitTypes[point.x][point.y];
		} else {
			firstType = -1L;
		}
		// allSame ends false as soon as any later cell differs from the first cell's kind, and
		// nothing sets it back to true.
		for (int idx = 1; idx < count; idx++) {
			Point point1 = (Point) selected.get(idx);
			allSame = firstType != fruitTypes[point1.x][point1.y] ? false : allSame;
		}

		// In a bomb pass the kind and length checks are skipped, because the cells are bombs
		// gathered from pendingClear rather than a drag. Otherwise a chain of two or more cells of
		// one kind is accepted, including two-cell chains that cost points.
		if (blastPass || allSame && count > 1) {
			// allPlain turns false when any selected fruit is frozen or a bomb. In that case the
			// chain-cleared sound stays silent for the whole chain.
			boolean allPlain = true;
			Iterator sprIter = selected.iterator();
			while (true) {
				if (!sprIter.hasNext())
					break;
				Point delPoint = (Point) sprIter.next();
				int spritePointer = fruitSprites[delPoint.x][delPoint.y];
				Sprite sprite = Sprite.from(spritePointer);
				if (sprite.getName().length() > 0)
					allPlain = false;
			}
			Iterator nodeIter = selected.iterator();
			while (true) {
				if (!nodeIter.hasNext())
					break;
				Point delPoint2 = (Point) nodeIter.next();
				int tgtInt = fruitSprites[delPoint2.x][delPoint2.y];
				Sprite node = Sprite.from(tgtInt);
				// Names set in this class are either empty or several letters long, so a length of
				// 0 or 1 picks out plain fruits.
				if (node.getName().length() <= 1) {
					// Plain fruit: remove it and award points by chain length
					removeChild(node, true);
					if (fruitTypes[delPoint2.x][delPoint2.y] > -1) {
						Sprite sprite1 = Sprite
								.from(fruitSprites[delPoint2.x][delPoint2.y]);
						float crush_x = sprite1.getPositionX()
								+ sprite1.getWidth() / 2.0f;
						float crush_y = sprite1.getPositionY()
								+ sprite1.getHeight() / 2.0f;
						sprite1.autoRelease();
						playBombEffect(crush_x, crush_y);
					}

					fruitTypes[delPoint2.x][delPoint2.y] = -1;
					// Points are awarded per fruit, by chain length. A chain of 2 costs 5 per
					// fruit (10 in total). Chains of 3 to 5 earn 10 each, so 3 gives 30 and 5
					// gives 50. Chains of 6 or more earn 20 each, so 6 gives 120 before the bonus
					// below.
					int points = 0;
					if (count < 3)
						points = -5;
					if (count > 2 && count < 4)
						points = 10;
					if (count > 3 && count < 6)
						points = 10;
					if (count > 5)
						points = 20;
					if (points == 5) {
						WYPoint point5 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite4 = Sprite.make(Texture2D
								.make("fen5.png"));
						sprite4.setPosition(point5);
						addChild(sprite4, 999);
						MoveTo moveto2 = (MoveTo) MoveTo.make(0.6F,
								point5.x, point5.y, point5.x, point5.y + 100f)
								.autoRelease();
						moveto2.setTag(sprite4.getPointer());
						moveto2.setName("FenDongHua");
						sprite4.runAction(moveto2);
						moveto2.setCallback(this);
					}
					// Each award shows a score image that floats 100 units up over 0.6 seconds.
					// The action's tag holds the image sprite's pointer, so onStop can remove the
					// image when the move ends.
					if (points == 10) {
						WYPoint point6 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite5 = Sprite.make(Texture2D
								.make("fen10.png"));
						sprite5.setPosition(point6);
						addChild(sprite5, 999);
						MoveTo moveto3 = (MoveTo) MoveTo.make(0.6F,
								point6.x, point6.y, point6.x, point6.y + 100f)
								.autoRelease();
						moveto3.setTag(sprite5.getPointer());
						moveto3.setName("FenDongHua");
						sprite5.runAction(moveto3);
						moveto3.setCallback(this);
					}
					if (points == 20) {
						WYPoint point7 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite6 = Sprite.make(Texture2D
								.make("fen20.png"));
						sprite6.setPosition(point7);
						addChild(sprite6, 999);
						MoveTo moveto4 = (MoveTo) MoveTo.make(0.6F,
								point7.x, point7.y, point7.x, point7.y + 100f)
								.autoRelease();
						moveto4.setTag(sprite6.getPointer());
						moveto4.setName("FenDongHua");
						sprite6.runAction(moveto4);
						moveto4.setCallback(this);
					}
					if (points == -5) {
						WYPoint point8 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite7 = Sprite.make(Texture2D
								.make("jianfen5.png"));
						sprite7.setPosition(point8);
						addChild(sprite7, 999);
						MoveTo moveto5 = (MoveTo) MoveTo.make(0.6F,
								point8.x, point8.y, point8.x, point8.y + 100f)
								.autoRelease();
						moveto5.setTag(sprite7.getPointer());
						moveto5.setName("FenDongHua");
						sprite7.runAction(moveto5);
						moveto5.setCallback(this);
					}
					// Example with score 5 and a two-fruit chain: the first fruit takes it to 0
					// and the second to -5, which the clamp turns back into 0.
					score += points;
					if (score < 0)
						score = 0;
					scoreLabel.setText(String.valueOf(score));
					// Played once per plain fruit removed, and only when no selected cell carried
					// a name.
					if (allPlain)
						AudioManager.playEffect(R.raw.chain_cleared);
					continue;
				}
				// A frozen fruit in a chain of 3 or more thaws. Its name is cleared, it shakes,
				// and it stays on the board with its kind, ready for a later chain. In a shorter
				// chain it is only made visible again.
				if (node.getName().contains("BING")) {
					if (count > 2) {
						AudioManager.playEffect(R.raw.ice_thawed);
						ArrayList list = new ArrayList();
						int entryIndex = -1;
						Iterator cellIter = iceEntries.iterator();
						while (cellIter.hasNext()) {
							entryIndex++;
							IcePair cell = (IcePair) cellIter.next();
							Sprite sprite2 = cell.overlay;
							Sprite fruitNode = cell.fruit;
							float sprOverlp_x = node.getPositionX()
									+ node.getWidth() / 2.0f;
							float sprOverlp_y = node.getPositionY()
									+ node.getHeight() / 2.0f;
							// An overlay centred on this fruit belongs to it
							if (sprOverlp_x == sprite2.getPositionX()
									&& sprOverlp_y == sprite2.getPositionY()) {
								fruitNode.setName("");
								fruitNode.setVisible(true);
								if (fruitTypes[delPoint2.x][delPoint2.y] > -1) {
									Sprite nodeParam = Sprite
											.from(fruitSprites[delPoint2.x][delPoint2.y]);
									IntervalAction shake = (IntervalAction) Shake.make(0.5f,
											9f).autoRelease();
									nodeParam.runAction(shake);
									nodeParam.autoRelease();
									float pos_x = nodeParam.getPositionX()
											+ nodeParam.getWidth() / 2.0f;
									float pos_y = nodeParam.getPositionY()
											+ nodeParam.getHeight() / 2.0f;
									playFreezeEffect(pos_x, pos_y);
								}
								removeChild(sprite2, true);
								list.add(Integer.valueOf(entryIndex));
							}
						}
						// Indices are gathered during the scan and removed afterwards, because
						// removing from iceEntries while its iterator is open would throw
						// ConcurrentModificationException. The same pattern repeats for each bomb
						// kind below.
						for (Iterator iterator2 = list.iterator(); iterator2
								.hasNext();) {
							int removeIndex = ((Integer) iterator2.next()).intValue();
							iceEntries.remove(removeIndex);
						}

						list.clear();
					} else {
						node.setVisible(true);
					}
				}
				// A row bomb fires in a chain of 3 or more, or in a bomb pass. The other cells of
				// its row are queued in pendingClear, its overlay and IcePair entry are removed,
				// and the bomb cell itself is cleared for 10 points.
				if (node.getName().contains("ZADANHENG")) {
					if (count > 2 || blastPass) {
						AudioManager.playEffect(R.raw.line_bomb);
						ArrayList list1 = new ArrayList();
						int entryIndex = -1;
						Iterator cellIter1 = iceEntries.iterator();
						while (cellIter1.hasNext()) {
							entryIndex++;
							IcePair cell1 = (IcePair) cellIter1.next();
							Sprite sprite3 = cell1.overlay;
							Sprite fruitNode1 = cell1.fruit;
							float iceOverlp_x = node.getPositionX()
									+ node.getWidth() / 2.0f;
							float iceOverlp_y = node.getPositionY()
									+ node.getHeight() / 2.0f;

							if (iceOverlp_x == sprite3.getPositionX()
									&& iceOverlp_y == sprite3.getPositionY()) {
								// Queue the whole row
								for (int l2 = 0; l2 < cols; l2++) {
									Point zadanPoint = new Point(l2, delPoint2.y);
									if (!selected.contains(zadanPoint)
											&& !pendingClear
													.contains(zadanPoint)) {
										pendingClear.add(zadanPoint);
									}
								}

								fruitNode1.setName("");
								removeChild(sprite3, true);
								list1.add(Integer.valueOf(entryIndex));
								Sprite deconNode = Sprite
										.from(fruitSprites[delPoint2.x][delPoint2.y]);
								deconNode.autoRelease();
								float deconNode_x = deconNode.getPositionX()
										+ deconNode.getWidth() / 2.0f;
								float deconNode_y = deconNode.getPositionY()
										+ deconNode.getHeight() / 2.0f;
								playBombEffect(deconNode_x, deconNode_y);
							}
						}

						for (Iterator zadanIter = list1.iterator(); zadanIter
								.hasNext();) {
							int zadanInt = ((Integer) zadanIter.next())
									.intValue();
							iceEntries.remove(zadanInt);
						}

						list1.clear();
						// The bomb cell is cleared whether or not a matching overlay was found.
						// Only the queueing and the explosion depend on that match.
						fruitTypes[delPoint2.x][delPoint2.y] = -1;
						WYPoint zPoint = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite5 = Sprite.make(Texture2D
								.make("fen10.png"));
						sprite5.setPosition(zPoint);
						addChild(sprite5, 999);
						MoveTo zaMove = (MoveTo) MoveTo.make(0.6F,
								zPoint.x, zPoint.y, zPoint.x, zPoint.y + 100f)
								.autoRelease();
						zaMove.setTag(sprite5.getPointer());
						zaMove.setName("FenDongHua");
						sprite5.runAction(zaMove);
						zaMove.setCallback(this);
						removeChild(node, true);
						score += 10;
						scoreLabel.setText(String.valueOf(score));
					} else {
						node.setVisible(true);
					}
				}
				// Works like the row bomb above, but queues every cell of the bomb's column
				// instead of its row.
				if (node.getName().contains("ZADANSHU")) {
					if (count > 2 || blastPass) {
						AudioManager.playEffect(R.raw.line_bomb);
						ArrayList list2 = new ArrayList();
						int entryIndex = -1;
						Iterator cellIter2 = iceEntries.iterator();
						while (cellIter2.hasNext()) {
							entryIndex++;
							IcePair cell2 = (IcePair) cellIter2.next();
							Sprite sprite4 = cell2.overlay;
							Sprite fruitNode2 = cell2.fruit;
							float iceOverlp_x = node.getPositionX()
									+ node.getWidth() / 2.0f;
							float iceOverlp_y = node.getPositionY()
									+ node.getHeight() / 2.0f;
							if (iceOverlp_x == sprite4.getPositionX()
									&& iceOverlp_y == sprite4.getPositionY()) {
								// Queue the whole column
								for (int j3 = 0; j3 < rows; j3++) {
									Point zadanPoint4 = new Point(delPoint2.x, j3);
									if (!selected.contains(zadanPoint4)
											&& !pendingClear
													.contains(zadanPoint4)) {
										pendingClear.add(zadanPoint4);
									}
								}

								fruitNode2.setName("");
								removeChild(sprite4, true);
								list2.add(Integer.valueOf(entryIndex));
								Sprite zadanDestroy = Sprite
										.from(fruitSprites[delPoint2.x][delPoint2.y]);
								zadanDestroy.autoRelease();
								float zaDes_x = zadanDestroy.getPositionX()
										+ zadanDestroy.getWidth() / 2.0f;
								float ZaDes_y = zadanDestroy.getPositionY()
										+ zadanDestroy.getHeight() / 2.0f;
								playBombEffect(zaDes_x, ZaDes_y);
							}
						}

						for (Iterator zadanIter2 = list2.iterator(); zadanIter2
								.hasNext();) {
							int zadanInt2 = ((Integer) zadanIter2.next())
									.intValue();
							iceEntries.remove(zadanInt2);
						}

						list2.clear();
						fruitTypes[delPoint2.x][delPoint2.y] = -1;
						WYPoint zPoint2 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite4 = Sprite.make(Texture2D
								.make("fen10.png"));
						sprite4.setPosition(zPoint2);
						addChild(sprite4, 999);
						MoveTo zaMove2 = (MoveTo) MoveTo.make(0.6F,
								zPoint2.x, zPoint2.y, zPoint2.x,
								zPoint2.y + 100f).autoRelease();
						zaMove2.setTag(sprite4.getPointer());
						zaMove2.setName("FenDongHua");
						sprite4.runAction(zaMove2);
						zaMove2.setCallback(this);
						score += 10;
						scoreLabel.setText(String.valueOf(score));
						removeChild(node, true);
					} else {
						node.setVisible(true);
					}
				}
				// An area bomb queues the up to eight cells around it. On an edge the bounds test
				// drops off-board neighbours, so a bomb at corner (0, 0) queues only (1, 0), (0,
				// 1) and (1, 1).
				if (node.getName().contains("ZADANZHOUWEI")) {
					if (count > 2 || blastPass) {
						AudioManager.playEffect(R.raw.area_bomb);
						ArrayList list3 = new ArrayList();
						int entryIndex = -1;
						Iterator cellIter3 = iceEntries.iterator();
						while (cellIter3.hasNext()) {
							entryIndex++;

							IcePair cell3 = (IcePair) cellIter3.next();
							Sprite sprite5 = cell3.overlay;
							Sprite fruitNode3 = cell3.fruit;

							float iceOverlap_x = node.getPositionX()
									+ node.getWidth() / 2.0f;
							float iceOverlap_y = node.getPositionY()
									+ node.getHeight() / 2.0f;

							if (iceOverlap_x == sprite5.getPositionX()
									&& iceOverlap_y == sprite5.getPositionY()) {
								// Queue the eight surrounding cells
								ArrayList list4 = new ArrayList();
								list4.add(new Point(delPoint2.x - 1, delPoint2.y));
								list4.add(new Point(delPoint2.x + 1, delPoint2.y));
								list4.add(new Point(delPoint2.x, delPoint2.y - 1));
								list4.add(new Point(delPoint2.x, delPoint2.y + 1));
								list4.add(new Point(delPoint2.x + 1, delPoint2.y + 1));
								list4.add(new Point(delPoint2.x - 1, delPoint2.y + 1));
								list4.add(new Point(delPoint2.x + 1, delPoint2.y - 1));
								list4.add(new Point(delPoint2.x - 1, delPoint2.y - 1));

								for (Iterator position4Iter = list4.iterator(); position4Iter.hasNext();) {
									Point zadanPoiny4 = (Point) position4Iter.next();

									if (zadanPoiny4.x > -1 && zadanPoiny4.y > -1
											&& zadanPoiny4.x < cols
											&& zadanPoiny4.y < rows) {
										Point zadanPoint3 = new Point(zadanPoiny4.x, zadanPoiny4.y);
										if (!selected.contains(zadanPoint3)
												&& !pendingClear.contains(zadanPoint3)) {
											pendingClear.add(zadanPoint3);
										}
									}
								}

								fruitNode3.setName("");
								removeChild(sprite5, true);
								list3.add(Integer.valueOf(entryIndex));
								int pointer = fruitSprites[delPoint2.x][delPoint2.y];
								Sprite deconNode = Sprite.from(pointer);
								deconNode.autoRelease();
								float deconNode_x = deconNode.getPositionX()
										+ deconNode.getWidth() / 2.0f;
								float deconNode_y = deconNode.getPositionY()
										+ deconNode.getHeight() / 2.0f;
								playBombEffect(deconNode_x, deconNode_y);
								// Here the bomb sprite is removed only when a matching overlay was
								// found. The cell's kind is set to -1 afterwards in either case.
								removeChild(node, true);
							}
						}

						for (Iterator zadanIter3 = list3.iterator(); zadanIter3
								.hasNext();) {
							int zadanInt3 = ((Integer) zadanIter3.next())
									.intValue();
							iceEntries.remove(zadanInt3);
						}

						list3.clear();
						fruitTypes[delPoint2.x][delPoint2.y] = -1;
						WYPoint zPoint3 = WYPoint.make(node.getPositionX(),
								node.getPositionY());
						Sprite sprite6 = Sprite.make(Texture2D
								.make("fen10.png"));
						sprite6.setPosition(zPoint3);
						addChild(sprite6, 999);
						MoveTo zaMove3 = (MoveTo) MoveTo.make(0.6F,
								zPoint3.x, zPoint3.y, zPoint3.x,
								zPoint3.y + 100f).autoRelease();
						zaMove3.setTag(sprite6.getPointer());
						zaMove3.setName("FenDongHua");
						sprite6.runAction(zaMove3);
						zaMove3.setCallback(this);
						score += 10;
						scoreLabel.setText(String.valueOf(score));
					} else {
						node.setVisible(true);
					}
				}
			}

			// A drag of 6 to 9 cells adds a 100-point bonus, shown at a fixed spot, and places one
			// new bomb, area or line, with even odds. Bomb passes get no bonus. Cells just cleared
			// have kind -1, so a new bomb can only land on a surviving fruit.
			if (count > 5 && count < 10 && !blastPass) {
				WYPoint point2 = WYPoint.make(280F, 600F);
				Sprite sprite1 = Sprite
						.make(Texture2D.make("fen100.png"));
				sprite1.setPosition(point2);
				addChild(sprite1, 999);
				MoveTo moveto = (MoveTo) MoveTo.make(0.6F,
						point2.x, point2.y, point2.x + 100f, point2.y + 200f)
						.autoRelease();
				moveto.setTag(sprite1.getPointer());
				moveto.setName("FenDongHua");
				sprite1.runAction(moveto);
				moveto.setCallback(this);
				score += 100;
				scoreLabel.setText(String.valueOf(score));
				if (random.nextInt(2) == 0) {
					addMoveBomb();
				} else {
					addRowBomb();
				}
			}

			// A drag longer than 10 cells gets 200 points and a new line bomb instead of the
			// smaller bonus.
			if (count > 10 && !blastPass) {
				WYPoint point3 = WYPoint.make(280F, 600F);
				Sprite sprite2 = Sprite
						.make(Texture2D.make("fen200.png"));
				sprite2.setPosition(point3);
				addChild(sprite2, 999);
				MoveTo moveto1 = (MoveTo) MoveTo.make(0.6F,
						point3.x, point3.y, point3.x + 100f, point3.y + 200f)
						.autoRelease();
				moveto1.setTag(sprite2.getPointer());
				moveto1.setName("FenDongHua");
				sprite2.runAction(moveto1);
				moveto1.setCallback(this);
				score += 200;
				scoreLabel.setText(String.valueOf(score));
				addRowBomb();
			}

			// The loop's update clause removes each highlight from the scene, and the list is then
			// emptied so the next drag starts with none.
			for (Iterator selSprIter = selectionSprites.iterator(); selSprIter
					.hasNext(); removeChild((Sprite) selSprIter.next(), true)) {
			}
			selectionSprites.clear();
		} else {
			// A rejected chain leaves the board unchanged: the highlights are dropped and each
			// selected fruit, hidden while it was selected, is shown again.
			for (Iterator node2Iter = selectionSprites.iterator(); node2Iter
					.hasNext(); removeChild((Sprite) node2Iter.next(), true)) {
			}
			selectionSprites.clear();
			Iterator node3Iter = selected.iterator();
			while (node3Iter.hasNext()) {
				Point node3 = (Point) node3Iter.next();
				int pointer = fruitSprites[node3.x][node3.y];
				Sprite sprite7 = Sprite.from(pointer);
				sprite7.setVisible(true);
			}

		}

		// Only queued cells that hold a plain fruit are cleared here. Queued cells whose fruit
		// still carries a name stay in place, and the bombs among them fire in the next pass.
		Iterator pendingIter = pendingClear.iterator();
		while (pendingIter.hasNext()) {
			Point pendingPoint = (Point) pendingIter.next();
			int pointer = fruitSprites[pendingPoint.x][pendingPoint.y];
			Sprite sprite8 = Sprite.from(pointer);
			if (sprite8.getName().length() < 1) {
				// The explosion plays only when the queued cell still held a fruit kind.
				if (fruitTypes[pendingPoint.x][pendingPoint.y] > -1) {
					Sprite sprite9 = Sprite
							.from(fruitSprites[pendingPoint.x][pendingPoint.y]);
					float pen_x = sprite9.getPositionX()
							+ sprite9.getWidth() / 2.0f;
					float pen_y = sprite9.getPositionY()
							+ sprite9.getHeight() / 2.0f;
					sprite9.autoRelease();
					playBombEffect(pen_x, pen_y);
				}
				fruitTypes[pendingPoint.x][pendingPoint.y] = -1;
				WYPoint penPoint = WYPoint.make(sprite8.getPositionX(),
						sprite8.getPositionY());
				Sprite sprite10 = Sprite.make(Texture2D
						.make("fen10.png"));
				sprite10.setPosition(penPoint);
				addChild(sprite10, 999);
				MoveTo penMove = (MoveTo) MoveTo.make(0.6F,
						penPoint.x, penPoint.y, penPoint.x, penPoint.y + 100f)
						.autoRelease();
				penMove.setTag(sprite10.getPointer());
				penMove.setName("FenDongHua");
				sprite10.runAction(penMove);
				penMove.setCallback(this);
				removeChild(sprite8, true);
			}
		}

		// Cells hit by bombs may themselves hold bombs, so run again on those alone
		if (pendingClear.size() > 0) {
			selected.clear();
			for (Iterator bombIter = pendingClear.iterator(); bombIter.hasNext();) {
				Point bombPoint = (Point) bombIter.next();
				// Only bombs among the queued cells go into the next pass. Frozen fruits caught in
				// a blast are neither cleared above nor re-selected here, so they survive with
				// their ice.
				if (Sprite.from(fruitSprites[bombPoint.x][bombPoint.y]).getName()
						.contains("ZADAN"))
					selected.add(bombPoint);
			}
			pendingClear.clear();
			// blastPass is raised only for the nested call, and each level of recursion lowers it
			// again when its call returns.
			blastPass = true;
			clearMatches();
			blastPass = false;
		}
	}

	/**
	 * Refills every cell whose kind is below 0, column by column. Each empty cell shifts every
	 * fruit above it down one row and spawns one new fruit in the top row, so a column regains its
	 * full height however many cells were cleared. Example: with row 2 empty, rows 3 to 6 move to
	 * rows 2 to 5 and a new fruit falls into row 6. The arrays change at once, before the
	 * animations end, so a second call with nothing newly cleared finds no gaps.
	 */
	private void dropFruits() {
		// Rows are scanned from the top down. With gaps at rows 4 and 2, the row 4 gap is filled
		// first, and the row 2 shift then moves the fruits that the first shift already lowered.
		for (int x = cols - 1; x > -1; x--) {
			for (int y = rows - 1; y > -1; y--) {
				if (fruitTypes[x][y] < 0) {
					for (int slot = y + 1; slot < rows + 1; slot++) {
						int boardTarget_x = boardX + cellStepX * x;
						int boardTarget_y = boardY
								+ (slot - 1) * cellStepY;
						int spawn_y = boardY + cellStepX * slot;
						if (slot < rows) {
							Sprite existingSprite = Sprite
									.from(fruitSprites[x][slot]);
							float cur_x = existingSprite.getPositionX();
							float cur_y = existingSprite.getPositionY();

							MoveTo mov_cur = (MoveTo) MoveTo.make(1.0F, cur_x,
									cur_y, boardTarget_x, boardTarget_y)
									.autoRelease();
							MoveTo mov_target = (MoveTo) MoveTo.make(1.0F,
									boardTarget_x, boardTarget_y,
									boardTarget_x, boardTarget_y)
									.autoRelease();
							// Each fall is a bouncing move to the target followed by a one-second
							// move that stays in place. The fruit ends exactly at the resting Y
							// that the touch handlers test for. onStop ignores the DanB name.
							IntervalAction ea_cur = (IntervalAction) Sequence
									.make(
											EaseBounceIn
													.make(mov_cur),
											EaseBounceIn
													.make(mov_target))
									.autoRelease();
							mov_cur.setName("DanB");
							existingSprite.runAction(ea_cur);
							mov_cur.setCallback(this);
							// Moving the kind and pointer down and marking the source slot empty
							// keeps the arrays in step with the sprites. The source slot is then
							// refilled by the next iteration or by the spawn branch.
							fruitTypes[x][slot - 1] = fruitTypes[x][slot];
							fruitTypes[x][slot] = -1;
							fruitSprites[x][slot - 1] = fruitSprites[x][slot];
							fruitSprites[x][slot] = 0;
						} else {
							int kindIndex = Math.abs(random.nextInt(fruitKinds));
							int tempFruitIndex = levelFruitKinds[level - 1][kindIndex];
							Sprite newFruitSprite = Sprite
									.make(Texture2D
											.make(fruitImages[tempFruitIndex]));
							newFruitSprite.setAnchor(0.0F, 0.0F);
							newFruitSprite.setName("");
							// New fruits start at y 850 in their column and fall to the top row.
							newFruitSprite.setPosition(
									boardTarget_x,
									850F);
							newFruitSprite.autoRelease();
							addChild(newFruitSprite, 10);
							float newCur_x = newFruitSprite.getPositionX();
							float newCur_y = newFruitSprite.getPositionY();

							MoveTo mov_cur = (MoveTo) MoveTo.make(1.0F,
									newCur_x, newCur_y, boardTarget_x,
									boardTarget_y).autoRelease();
							MoveTo mov_target = (MoveTo) MoveTo.make(1.0F,
									boardTarget_x, boardTarget_y,
									boardTarget_x, boardTarget_y)
									.autoRelease();
							IntervalAction ea_cur = (IntervalAction) Sequence
									.make(
											EaseBounceIn
													.make(mov_cur),
											EaseBounceIn
													.make(mov_target))
									.autoRelease();
							mov_cur.setName("DanB");
							newFruitSprite.runAction(ea_cur);
							mov_cur.setCallback(this);
							fruitTypes[x][slot - 1] = tempFruitIndex;
							fruitSprites[x][slot - 1] = newFruitSprite
									.getPointer();
						}
					}
				}
			}
		}
	}

	/**
	 * Frame i of row j in the 150 by 141 thaw sheet. For example, frameRect(2, 0) starts at x 300.
	 */
	private WYRect frameRect(int i, int j) {
		return WYRect.make(i * frameWidth, j * frameHeight,
				frameWidth, frameHeight);
	}

	/**
	 * Plays the three-frame thaw animation, 0.07 seconds per frame, centred on the given point at
	 * z 20. The animation's name holds the sprite's pointer as text, which onAnimationEnded uses
	 * to find and remove the sprite.
	 */
	private void playFreezeEffect(float posX, float posY) {
		Texture2D texture1 = Texture2D.make("bingdongbaopo.png");
		Sprite sprite = Sprite.make(texture1, WYRect.make(0.0f, 0.0f, 113.0f,
				113.0f));
		sprite.setPosition(posX, posY);
		sprite.autoRelease();
		addChild(sprite, 20);
		Animation animation = new Animation(0, 0.0F);
		animation.addFrame(0.07F, new WYRect[] { frameRect(0, 0), frameRect(1, 0),
				frameRect(2, 0) });
		animation.setName(String.valueOf(sprite.getPointer()));
		animation.setCallback(this);
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		sprite.runAction(animate);
	}

	/**
	 * When the given fruit is frozen, makes its ice overlay pulse from scale 1.0 to 1.3 over 0.6
	 * seconds and back, forever. The overlay is found by an exact match between the fruit's centre
	 * and the overlay position, which updateSprite keeps equal. The BING name test passes over
	 * bomb overlays. stopIceAnimations ends the pulse.
	 */
	private void highlightIce(Sprite sprite) {
		for (Iterator iterator = iceEntries.iterator(); iterator.hasNext();) {
			IcePair icePair = (IcePair) iterator.next();
			Sprite cellSprite = icePair.overlay;
			Sprite sprite1 = icePair.fruit;
			if (sprite1.getName().contains("BING")) {
				float iceOverlap_x = sprite.getPositionX()
						+ sprite.getWidth() / 2.0f;
				float iceOverlap_y = sprite.getPositionY()
						+ sprite.getHeight() / 2.0f;
				if (iceOverlap_x == cellSprite.getPositionX()
						&& iceOverlap_y == cellSprite.getPositionY()) {
					ScaleTo scaleTo1 = (ScaleTo) ScaleTo.make(0.6F, 1.0F, 1.3F)
							.autoRelease();
					IntervalAction scaleTo2 = (IntervalAction) scaleTo1.reverse()
							.autoRelease();
					IntervalAction overlapEffect = (IntervalAction) Sequence.make(scaleTo1,
							scaleTo2).autoRelease();
					Action repeat = (Action) RepeatForever.make(
							overlapEffect).autoRelease();
					cellSprite.runAction(repeat);
				}
			}
		}
	}

	/**
	 * Fills every cell with a random fruit kind from the level's list and records its kind and
	 * pointer at once. Each sprite starts 600 units above its cell and bounces down, so cell (3,
	 * 2) falls from (204, 820) to (204, 220). Until a column has landed, the touch handlers refuse
	 * to select in it, because its fruits are not yet at their resting Y.
	 */
	private void fillBoard() {
		for (int x = 0; x < cols; x++) {
			for (int y = 0; y < rows; y++) {
				int boardTarget_i = boardX + cellStepX * x;
				int boardTarget_j = boardY + cellStepY * y;
				int fruitIndex = Math.abs(random.nextInt(fruitKinds));
				int fruitType = levelFruitKinds[level - 1][fruitIndex];
				Sprite sprite1 = Sprite.make(Texture2D
						.make(fruitImages[fruitType]));
				sprite1.setAnchor(0.0F, 0.0F);
				sprite1.setName("");
				sprite1.setPosition(boardX + cellStepX * x, boardY + cellStepY
						* y + 600);
				sprite1.autoRelease();
				addChild(sprite1, 10);
				fruitTypes[x][y] = fruitType;
				fruitSprites[x][y] = sprite1.getPointer();
				float sX = sprite1.getPositionX();
				float sY = sprite1.getPositionY();
				MoveTo dropEffect = (MoveTo) MoveTo.make(1.0f, sX, sY, boardTarget_i,
						boardTarget_j).autoRelease();
				MoveTo particle = (MoveTo) MoveTo.make(1.0f, boardTarget_i,
						boardTarget_j, boardTarget_i, boardTarget_j)
						.autoRelease();
				IntervalAction dropSeq = (IntervalAction) Sequence.make(
						EaseBounceIn.make(dropEffect),
						EaseBounceIn.make(particle))
						.autoRelease();
				dropEffect.setName("DanB");
				sprite1.runAction(dropSeq);
				dropEffect.setCallback(this);
			}
		}
	}

	/**
	 * Plays the 12-frame explosion at the given point, 0.04 seconds per frame (about half a
	 * second), and counts it in activeExplosions. The refill in onAnimationEnded waits on that
	 * count.
	 */
	private void playBombEffect(float posX, float posY) {
		activeExplosions++;
		Texture2D texture1 = Texture2D.make("baoza1.png");
		Sprite sprite = Sprite.make(texture1, WYRect.make(0.0f, 0.0f, 113.0f,
				113.0f));
		sprite.setPosition(posX, posY);
		sprite.autoRelease();
		addChild(sprite, 20);
		Animation pAnimation = new Animation(0, 0.0F);
		pAnimation.addFrame(0.04F, new WYRect[] { cellRect(0, 0), cellRect(1, 0),
				cellRect(2, 0), cellRect(3, 0), cellRect(4, 0), cellRect(5, 0),
				cellRect(6, 0), cellRect(7, 0), cellRect(8, 0), cellRect(9, 0),
				cellRect(10, 0), cellRect(11, 0) });
		pAnimation.setName(String.valueOf(sprite.getPointer()));
		pAnimation.setCallback(this);
		Animate animate = (Animate) Animate.make(pAnimation).autoRelease();
		sprite.runAction(animate);
	}

	/**
	 * Stops the pulse that highlightIce started on frozen overlays and restores scale 1. Bomb
	 * overlays are filtered out by name, so their spin keeps running.
	 */
	private void stopIceAnimations() {
		for (Iterator iterator = iceEntries.iterator(); iterator.hasNext();) {
			IcePair icePair = (IcePair) iterator.next();
			Sprite cellSprite = icePair.overlay;
			Sprite sprite1 = icePair.fruit;
			if (sprite1.getName().contains("BING")) {
				cellSprite.stopAllActions();
				cellSprite.setScale(1.0F);
			}
		}

	}

	/**
	 * Stops the countdown of the most recently created scene, since gameTimer is static.
	 */
	public static void stopTimer() {
		Scheduler.getInstance().unschedule(gameTimer);
	}

	/**
	 * Number of fruit kinds in play per level, read with level - 1. Levels 1 to 20 use 5 kinds and
	 * level 44 uses 7; a value of 7 also lowers the level's target by 1000 in the constructor.
	 */
	int kindsPerLevel[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
			6, 6, 6, 7, 7, 5, 7, 7, 6, 6, 6, 6, 5, 6, 6, 5, 6, 6, 6, 6, 6, 6, 6,
			6, 7, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 5, 7, 7, 6, 6, 6, 6, 5,
			6, 6, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7 };
	{
		// Instance initializer. It runs after the superclass constructor and before the rest of
		// the MainScene constructor, which relies on cols and rows being set here when it sizes
		// the board arrays.
		lCount = 0;
		spareLabel = null;
		unusedLabel = null;
		targetLabel = null;
		score = 0;
		// The constructor replaces both times with its level-based value.
		timeLeft = 120;
		timeTotal = 120;
		timeBar = null;
		selectionDone = Boolean.valueOf(false);
		winDialog = null;
		gameOverDialog = null;
		pauseDialog = null;
		adjacent = Boolean.valueOf(true);
		activeExplosions = 0;
		boardX = 0;
		boardY = 82;
		cellStepX = 68;
		cellStepY = 69;
		fruitTypes = null;
		fruitSprites = null;
		cols = 7;
		rows = 7;
		fruitKinds = 5;
		targetScore = 4000;
		extraKinds = 5;
		selected = new ArrayList();
		pendingClear = new ArrayList();
		selectionSprites = new ArrayList();
		lineSprites = new ArrayList();
		iceEntries = new ArrayList();
		random = new Random();
		// These three arrays are parallel: index k in each names the fruit, highlight and
		// connector image of kind k, for kinds 0 to 7.
		String as[] = new String[8];
		as[0] = "fruit1.png";
		as[1] = "fruit2.png";
		as[2] = "fruit3.png";
		as[3] = "fruit4.png";
		as[4] = "fruit5.png";
		as[5] = "fruit6.png";
		as[6] = "fruit7.png";
		as[7] = "fruit8.png";
		fruitImages = as;
		String as1[] = new String[8];
		as1[0] = "sel01.png";
		as1[1] = "sel02.png";
		as1[2] = "sel03.png";
		as1[3] = "sel04.png";
		as1[4] = "sel05.png";
		as1[5] = "sel06.png";
		as1[6] = "sel07.png";
		as1[7] = "sel08.png";
		selectImages = as1;
		String as2[] = new String[8];
		as2[0] = "xian01.png";
		as2[1] = "xian02.png";
		as2[2] = "xian03.png";
		as2[3] = "xian04.png";
		as2[4] = "xian05.png";
		as2[5] = "xian06.png";
		as2[6] = "xian07.png";
		as2[7] = "xian08.png";
		lineImages = as2;
		int ai[] = new int[8];
		ai[0] = R.raw.sound15;
		ai[1] = R.raw.sound15;
		ai[2] = R.raw.sound07;
		ai[3] = R.raw.sound0e;
		ai[4] = R.raw.sound07;
		ai[5] = R.raw.sound15;
		ai[6] = R.raw.sound12;
		ai[7] = R.raw.sound07;
		soundIds = ai;
		// 103 entries indexed by level, so levels 1 to 102 each have a target.
		int ai1[] = new int[103];
		ai1[0] = 1000;
		ai1[1] = 1500;
		ai1[2] = 1600;
		ai1[3] = 1700;
		ai1[4] = 1800;
		ai1[5] = 2000;
		ai1[6] = 2200;
		ai1[7] = 2300;
		ai1[8] = 2600;
		ai1[9] = 2900;
		ai1[10] = 3000;
		ai1[11] = 3200;
		ai1[12] = 3300;
		ai1[13] = 3600;
		ai1[14] = 3800;
		ai1[15] = 4000;
		ai1[16] = 4200;
		ai1[17] = 4300;
		ai1[18] = 4400;
		ai1[19] = 4500;
		ai1[20] = 4600;
		ai1[21] = 4700;
		ai1[22] = 4800;
		ai1[23] = 4900;
		ai1[24] = 5000;
		ai1[25] = 5100;
		ai1[26] = 5200;
		ai1[27] = 5300;
		ai1[28] = 5400;
		ai1[29] = 5500;
		ai1[30] = 5600;
		ai1[31] = 5700;
		ai1[32] = 5800;
		ai1[33] = 5900;
		ai1[34] = 6000;
		ai1[35] = 6100;
		ai1[36] = 6200;
		ai1[37] = 6300;
		ai1[38] = 6400;
		ai1[39] = 6500;
		ai1[40] = 7000;
		ai1[41] = 7200;
		ai1[42] = 7300;
		ai1[43] = 7600;
		ai1[44] = 7800;
		ai1[45] = 8000;
		ai1[46] = 8300;
		ai1[47] = 8500;
		ai1[48] = 8700;
		ai1[49] = 8900;
		ai1[50] = 9000;
		ai1[51] = 9100;
		ai1[52] = 9300;
		ai1[53] = 9500;
		ai1[54] = 9800;
		ai1[55] = 11000;
		ai1[56] = 11200;
		ai1[57] = 11400;
		ai1[58] = 11600;
		ai1[59] = 11800;
		ai1[60] = 11900;
		ai1[61] = 12000;
		ai1[62] = 12200;
		ai1[63] = 12400;
		ai1[64] = 12500;
		ai1[65] = 12700;
		ai1[66] = 12900;
		ai1[67] = 13000;
		ai1[68] = 13200;
		ai1[69] = 13400;
		ai1[70] = 13600;
		ai1[71] = 13800;
		ai1[72] = 13900;
		ai1[73] = 14000;
		ai1[74] = 14200;
		ai1[75] = 14300;
		ai1[76] = 14400;
		ai1[77] = 14500;
		ai1[78] = 14600;
		ai1[79] = 14700;
		ai1[80] = 14800;
		ai1[81] = 14900;
		ai1[82] = 15000;
		ai1[83] = 15100;
		ai1[84] = 15200;
		ai1[85] = 15300;
		ai1[86] = 15400;
		ai1[87] = 15500;
		ai1[88] = 15600;
		ai1[89] = 15700;
		ai1[90] = 15800;
		ai1[91] = 15900;
		ai1[92] = 16000;
		ai1[93] = 16100;
		ai1[94] = 16200;
		ai1[95] = 16300;
		ai1[96] = 16400;
		ai1[97] = 16500;
		ai1[98] = 16600;
		ai1[99] = 16700;
		ai1[100] = 16800;
		ai1[101] = 16900;
		ai1[102] = 17000;
		scoreThresholds = ai1;
		// Rows list kind indices 0 to 7, and only the first fruitKinds entries of row level - 1
		// are drawn. A row can be longer than that count; level 21, for example, uses the first 6
		// of its 7 entries.
		levelFruitKinds = (new int[][]{
				{ 0, 1, 2, 3, 4 },
				{ 1, 2, 3, 4, 5 },
				{ 2, 3, 4, 5, 6 },
				{ 3, 4, 5, 6, 2 },
				{ 4, 5, 6, 3, 0 },
				{ 5, 6, 2, 0, 1 },
				{ 6, 3, 0, 1, 2 },
				{ 5, 0, 1, 2, 3 },
				{ 0, 1, 2, 3, 4 },
				{ 1, 2, 3, 4, 5 },
				{ 2, 3, 4, 5, 6, 1 },
				{ 3, 4, 5, 6, 1, 2 },
				{ 4, 5, 6, 1, 0, 3 },
				{ 5, 6, 3, 0, 1, 2 },
				{ 6, 3, 0, 1, 2, 4 },
				{ 4, 0, 1, 2, 3, 5 },
				{ 0, 1, 2, 3, 4, 6 },
				{ 1, 2, 3, 4, 5, 6 },
				{ 2, 3, 4, 5, 6, 0 },
				{ 3, 4, 5, 6, 2, 1 },
				{ 4, 5, 6, 1, 0, 2, 3 },
				{ 5, 6, 2, 0, 1, 4, 3 },
				{ 6, 3, 0, 1, 2, 4, 5 },
				{ 5, 0, 1, 2, 3, 4, 6 },
				{ 0, 1, 2, 3, 4, 5, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 4, 5, 6, 1, 0, 2, 3 },
				{ 5, 6, 2, 0, 1, 4, 3 },
				{ 6, 3, 0, 1, 2, 4, 5 },
				{ 5, 0, 1, 2, 3, 4, 6 },
				{ 0, 1, 2, 3, 4, 5, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 1, 2, 3, 4, 5, 0, 6 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 },
				{ 0, 1, 2, 3, 4, 5, 6, 7 } });

		// Indexed by level, like moveBombCounts and freezeCounts. Levels 1 to 14 place no bombs,
		// and level 16 tries 4 freezes, 3 line bombs and 1 area bomb.
		rowBombCounts = new int[] {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
				4, 4, 4, 4,
				5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4,
				3, 3, 3, 3, 3,
				4, 4, 4, 4,
				5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4 };

		moveBombCounts = new int[] {
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				4, 4, 4, 4,
				5, 5, 5, 5, 5, 5, 5, 5, 5,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4,
				1, 1,
				4, 4, 4, 4,
				5, 5, 5, 5, 5, 5, 5, 5, 5,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4 };

		freezeCounts = new int[] { 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4,
				4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4 };
	}

	/**
	 * Rebuilds the connectors between consecutive selected cells, or, when selectionDone is set,
	 * ends the drag by emptying selected. Each connector uses the earlier cell's kind image. It is
	 * placed from that cell's corner with an offset and rotation chosen by the step's direction.
	 * Example: from (1, 2) to (2, 2) the base point is (98, 217), and the same-row case rotates it
	 * 90 degrees and moves it to (131, 250).
	 */
	private void drawSelectionLines() {
		int size = selected.size();

		for (Iterator lineIter = lineSprites.iterator(); lineIter.hasNext(); removeChild(
				(Sprite) lineIter.next(), true)) {
		}

		lineSprites.clear();

		// Every end-of-drag path calls clearMatches before setting the flag, because this branch
		// discards the selection that clearMatches reads.
		if (selectionDone.booleanValue()) {
			selected.clear();
			selectionDone = Boolean.valueOf(false);
		} else {
			PointOrderComparator comparator = new PointOrderComparator();
			Collections.sort(lineSprites, comparator);

			for (int idx = 1; idx < size; idx++) {
				Point currentPoint = (Point) selected
						.get(idx);
				Point previousPoint = (Point) selected
						.get(idx - 1);
				int lineType = fruitTypes[previousPoint.x][previousPoint.y];
				Sprite lineSprite = Sprite
						.make(Texture2D.make(lineImages[lineType]));
				lineSprite.setPosition((previousPoint.x * cellStepX + 33)
						- 3 + boardX, previousPoint.y * cellStepY
						+ boardY - 3);

				if (previousPoint.y == currentPoint.y
						&& previousPoint.x != currentPoint.x) {
					if (previousPoint.x < currentPoint.x) {
						lineSprite.setRotation(90f);
						lineSprite.setPosition(
								lineSprite.getPositionX() + 33f,
								lineSprite.getPositionY() + 33f);
					} else {
						lineSprite.setRotation(90f);
						lineSprite.setPosition(
								lineSprite.getPositionX() - 33f,
								lineSprite.getPositionY() + 33f);
					}
				} else if (previousPoint.y == currentPoint.y
						|| previousPoint.x == currentPoint.x) {
					// Only steps within one column reach this test. A step to a larger row lifts
					// the connector by 66, and a step to a smaller row keeps the base point.
					if (previousPoint.x == currentPoint.x
							&& previousPoint.y != currentPoint.y) {
						if (previousPoint.y > currentPoint.y) {
							lineSprite.setPosition(
									lineSprite.getPositionX(),
									lineSprite.getPositionY());
						} else {
							lineSprite.setPosition(
									lineSprite.getPositionX(),
									lineSprite.getPositionY() + 66f);
						}
					}
				} else if (previousPoint.x < currentPoint.x
						&& previousPoint.y < currentPoint.y) {
					// Diagonal steps are rotated by 45 or -45 degrees according to direction and
					// shifted by the listed offsets; for example, a step to a larger column and
					// larger row moves the connector +36 in x and +70 in y.
					lineSprite.setRotation(45f);
					lineSprite.setPosition(
							lineSprite.getPositionX() + 36f,
							lineSprite.getPositionY() + 70f);
				} else if (previousPoint.x < currentPoint.x
						&& previousPoint.y > currentPoint.y) {
					lineSprite.setRotation(-45f);
					lineSprite.setPosition(
							lineSprite.getPositionX() + 36f,
							lineSprite.getPositionY() - 3f);
				} else if (previousPoint.x > currentPoint.x
						&& previousPoint.y < currentPoint.y) {
					lineSprite.setRotation(-45f);
					lineSprite.setPosition(
							lineSprite.getPositionX() - 36f,
							lineSprite.getPositionY() + 70f);
				} else if (previousPoint.x > currentPoint.x
						&& previousPoint.y > currentPoint.y) {
					lineSprite.setRotation(45f);
					lineSprite.setPosition(
							lineSprite.getPositionX() - 33f,
							lineSprite.getPositionY());
				}

				// lineSprites keeps each connector so that the next call can remove it.
				addChild(lineSprite);
				lineSprite.autoRelease();
				lineSprites.add(lineSprite);
			}

		}
	}

	/**
	 * Called when a thaw or explosion animation ends. The animation's name holds the effect
	 * sprite's pointer as decimal text, set by playBombEffect or playFreezeEffect. After removing
	 * the sprite it lowers activeExplosions and refills the board once fewer than 2 remain. With
	 * three explosions running, dropFruits runs when the second and the third end.
	 */
	public void onAnimationEnded(int animPointer) {
		Animation animation = Animation.from(animPointer);
		String sTag = animation.getName();
		Sprite sprite = Sprite.from(Integer.valueOf(sTag).intValue());
		sprite.stopAllActions();
		removeChild(sprite, true);
		activeExplosions--;
		if (activeExplosions < 2)
			dropFruits();
	}

	public void onAnimationFrameChanged(int i, int j) {
	}

	/**
	 * Pause button callback, bound by name in the constructor. When the game is already paused it
	 * does nothing. Otherwise it posts ShowPauseRunnable to the activity's UI thread, sets paused
	 * and shows the pause dialog in the scene.
	 */
	public void onPause() {
		if (!paused.booleanValue()) {
			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new ShowPauseRunnable(this));
			paused = Boolean.valueOf(true);
			pauseDialog.setVisible(true);
		}
	}

	public void onStart(int i) {
	}

	/**
	 * End callback for every MoveTo registered with setCallback(this). Only FenDongHua moves, the
	 * floating score images, are acted on: the sprite whose pointer was stored as the action's tag
	 * is removed. DanB falls also end here and are ignored.
	 */
	public void onStop(int moveToPointer) {
		MoveTo moveTo = MoveTo.from(moveToPointer);
		String moveTag = moveTo.getName();

		if (moveTag.contains("FenDongHua")) {
			int spriteTag = moveTo.getTag();
			Sprite sprite = Sprite.from(spriteTag);
			removeChild(sprite, true);
		}
	}

	public void onUpdate(int i, float f) {
	}

	/**
	 * Timer tick, called once a second with i = 1. It lowers timeLeft, redraws the bar, and ends
	 * the level once the bar drops below 1 percent, that is when timeLeft * 100 < timeTotal. At
	 * level 1 (72 seconds) that happens at 0 seconds left. At level 16 (102 seconds) it happens at
	 * 1 second left, since 1/102 is under 1 percent.
	 */
	public void updateLabel(float dt, int i) {
		if (!paused.booleanValue()) {
			timeLeft -= i;
			float percentage = (float) timeLeft / timeTotal * 100f;
			timeBar.setPercentage(percentage);

			if (percentage < 1.0f) {
				// Unscheduling the timer and setting paused stop further ticks and touches before
				// the result is shown.
				Scheduler.getInstance().unschedule(gameTimer);
				paused = Boolean.valueOf(true);
				int score_up = targetScore + 200;
				int score_super = targetScore + 500;
				int score_super2 = targetScore + 1000;
				// Worked example with targetScore 1500: 1700 to 1999 gives one star, 2000 to 2499
				// two, 2500 and above three. Any other score of at least 1500 wins with 0 stars, and
				// a score below 1500 loses.
				int nLevelStars;
				if (score >= score_up && score < score_super)
					nLevelStars = 1;
				else
					nLevelStars = 0;
				if (score >= score_super && score < score_super2)
					nLevelStars = 2;
				if (score >= score_super2)
					nLevelStars = 3;
				if (score < targetScore)
					nLevelStars = -1;

				if (nLevelStars > -1) {
					// s3 keeps the best star count earned on this level. s1 is the next level's
					// entry and is given 0 if it has none. s2 is read and passed to the win
					// dialog.
					String s1 = "GuoDongLinkXing" + String.valueOf(level + 1);
					String s2 = "GuoDongLink" + String.valueOf(level);
					String s3 = "GuoDongLinkXing" + String.valueOf(level);
					int nGuoDongScore;
					// 12 marks a level without a stored star count
					if (PrefUtil.getIntPref(s1, 12) == 12)
						PrefUtil.setIntPref(s1, 0);
					if (PrefUtil.getIntPref(s3, 12) < nLevelStars
							|| PrefUtil.getIntPref(s3, 12) == 12) {
						PrefUtil.setIntPref(s3, nLevelStars);
					}
					nGuoDongScore = PrefUtil.getIntPref(s2, 0);
					AudioManager.playEffect(R.raw.level_won);
					winDialog.showResult(nLevelStars, score, nGuoDongScore);
					winDialog.setVisible(true);
				} else {
					AudioManager.playEffect(R.raw.level_lost);
					gameOverDialog.setVisible(true);
				}
				((Activity) Director.getInstance().getContext())
						.runOnUiThread(new ShowResultRunnable(this));
			}
		}
	}

	/**
	 * Runs every frame and moves each overlay onto its fruit's centre. This keeps ice and bomb
	 * overlays on falling fruits and satisfies the exact-position tests in clearMatches and
	 * highlightIce.
	 */
	public void updateSprite(float f) {
		for (Iterator iterator = iceEntries.iterator(); iterator.hasNext();) {
			IcePair iceNode = (IcePair) iterator.next();
			Sprite sprite = iceNode.fruit;
			Sprite sprite1 = iceNode.overlay;
			float f1 = sprite.getPositionX() + sprite.getWidth() / 2.0F;

			float f2 = sprite.getPositionY() + sprite.getHeight() / 2.0F;
			sprite1.setPosition(f1, f2);
		}

	}

	/**
	 * The back key toggles pause unless the win or game-over dialog is
	 * showing. Returns true for every key.
	 */
	public boolean wyKeyDown(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK)
			if (winDialog.isVisible() || gameOverDialog.isVisible()) {
			} else {
				// Resuming hides the dialog and posts HidePauseRunnable. Pausing posts
				// ShowPauseFromKeyRunnable, the key's counterpart to the button's onPause.
				if (paused.booleanValue()) {
					paused = Boolean.valueOf(false);
					pauseDialog.setVisible(false);
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new HidePauseRunnable(this));
				} else {
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new ShowPauseFromKeyRunnable(this));
					paused = Boolean.valueOf(true);
					pauseDialog.setVisible(true);
				}
			}
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent motionEvent) {
		if (paused.booleanValue()) {
		} else {

			// The touch is converted to GL coordinates and then to a cell. A touch at (150, 300)
			// gives column 150 / 68 = 2 and row (300 - 82) / 69 = 3. The int cast truncates toward
			// zero, so points up to 69 units below boardY also map to row 0.
			WYPoint wyPoint = Director.getInstance().convertToGL(
					motionEvent.getX(), motionEvent.getY());
			int x = (int) ((wyPoint.x - boardX) / cellStepX);
			int y = (int) ((wyPoint.y - boardY) / cellStepY);

			// An empty cell at or below the touch means the column is still refilling
			if (x > -1 && x < cols && y > -1 && y < rows) {
				for (int k = y; k >= 0; k--) {
					if (fruitTypes[x][k] < 0) {
						clearMatches();
						selectionDone = Boolean.valueOf(true);
						drawSelectionLines();
						return true;
					}
				}
			}

			if (x > -1 && x < cols && y > -1 && y < rows) {
				// A fruit that has not landed yet cancels the selection
				for (int k = y; k >= 0; k--) {
					if (Sprite.from(fruitSprites[x][k]).getPositionY() != k
							* cellStepY + boardY) {
						clearMatches();
						selectionDone = Boolean.valueOf(true);
						drawSelectionLines();
						return true;
					}
				}
				// The fruit is hidden while selected, and its pulsing highlight stands in for it.
				// The kind test keeps the index within the eight highlight images.
				Sprite sprite1 = Sprite
						.from(fruitSprites[x][y]);
				sprite1.setVisible(false);
				selected.add(new Point(x, y));
				int type;
				if ((type = fruitTypes[x][y]) > -1 && type < 8) {
					Sprite sprite2 = Sprite
							.make(Texture2D.make(selectImages[type]));
					sprite2.setAnchor(0.0F, 0.0F);
					sprite2.setPosition(x * cellStepX + boardX - 3, y
							* cellStepY + boardY - 3);
					addChild(sprite2, 10);
					selectionSprites.add(sprite2);
					AudioManager.playEffect(R.raw.fruit_selected);
					// Moving the anchor to the centre and shifting by half the size keeps the
					// highlight in place while it pulses about its centre, from 0.8 to 1.1 over
					// 0.6 seconds and back.
					sprite2.setAnchor(0.5F, 0.5F);
					sprite2.setPosition(
							sprite2.getPositionX()
									+ sprite2.getWidth() / 2.0F,
							sprite2.getPositionY()
									+ sprite2.getHeight() / 2.0F);
					ScaleTo scaleto1 = (ScaleTo) ScaleTo.make(0.6F,
							0.8F, 1.1F).autoRelease();
					IntervalAction scaleto2 = (IntervalAction) scaleto1.reverse()
							.autoRelease();
					IntervalAction intervalaction = (IntervalAction) Sequence.make(
							scaleto1, scaleto2).autoRelease();
					Action action = (Action) RepeatForever.make(
							intervalaction)
							.autoRelease();
					sprite2.runAction(action);
					highlightIce(sprite1);
				}
				return true;
			}

			// A touch off the board ends any selection in progress.
			clearMatches();
			selectionDone = Boolean.valueOf(true);
			drawSelectionLines();
		}
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent motionEvent) {
		if (paused.booleanValue()) {
		} else {
			WYPoint wyPoint = Director.getInstance().convertToGL(
					motionEvent.getX(), motionEvent.getY());
			// The extra 5 units shift the grid for drags: x 70 maps to column 0 here but to column
			// 1 in wyTouchesBegan, so a drag must go slightly further into a cell to reach it.
			int x = (int) ((wyPoint.x - boardX - 5.0F) / cellStepX);
			int y = (int) ((wyPoint.y - boardY - 5.0F) / cellStepY);
			if (x > -1 && x < cols && y > -1 && y < rows) {
				for (int k = y; k >= 0; k--) {
					if (fruitTypes[x][k] < 0) {
						clearMatches();
						selectionDone = Boolean.valueOf(true);
						drawSelectionLines();
						return true;
					}
				}
			}

			if (x > -1 && x < cols && y > -1 && y < rows) {
				for (int k = y; k >= 0; k--) {
					if (Sprite.from(fruitSprites[x][k]).getPositionY() != k
							* cellStepY + boardY) {
						clearMatches();
						selectionDone = Boolean.valueOf(true);
						drawSelectionLines();
						return true;
					}
				}

				Point point1 = new Point(x, y);

				// A new cell joins only when it has the last cell's kind and lies within one step
				// of it, diagonals included. The OR with differing kinds makes adjacent true for
				// every cell of another kind, but the kind test below still rejects those.
				if (!selected.contains(point1)) {
					if (selected.size() > 0) {
						Point point =
								(Point) selected.get(selected.size() - 1);

						if (point.x <= x + 1
								&& point.x >= x - 1
								&& point.y <= y + 1
								&& point.y >= y - 1
								|| fruitTypes[point.x][point.y] != fruitTypes[x][y])
							adjacent = true;
						else
							adjacent = false;
						if (fruitTypes[point.x][point.y] == fruitTypes[x][y]
								&& adjacent) {
							Sprite sprite1 = Sprite
									.from(fruitSprites[x][y]);
							sprite1.setVisible(false);
							selected.add(point1);
							int type;
							if ((type = fruitTypes[x][y]) > -1 && type < 8) {
								Sprite sprite2 = Sprite
										.make(Texture2D
												.make(selectImages[type]));
								sprite2.setAnchor(0.0F, 0.0F);
								sprite2.setPosition(x * cellStepX + boardX
										- 3, y * cellStepY + boardY - 3);
								addChild(sprite2, 10);
								selectionSprites.add(sprite2);
								AudioManager.playEffect(R.raw.fruit_selected);
								// Lines are redrawn right after the new cell is added, so the
								// connectors include it.
								drawSelectionLines();
								sprite2.setAnchor(0.5F, 0.5F);
								sprite2.setPosition(sprite2.getPositionX() + sprite2.getWidth() / 2.0F, sprite2.getPositionY() + sprite2.getHeight() / 2.0F);
								ScaleTo scaleto1 = (ScaleTo) ScaleTo.make(
										0.6F, 0.8F, 1.1F).autoRelease();
								IntervalAction scaleto2 = (IntervalAction) scaleto1
										.reverse().autoRelease();
								IntervalAction intervalaction = (IntervalAction) Sequence
										.make(scaleto1, scaleto2)
										.autoRelease();
								Action action = (Action) RepeatForever
										.make(intervalaction)
										.autoRelease();
								sprite2.runAction(action);
								highlightIce(sprite1);
							}
							return true;
						}
						// The test below decrements x and y before comparing, so it checks that
						// point.x lies between x - 1 and x + 1, and likewise for y. x and y are
						// not used after it.
						adjacent = false;
						// A zadanPoiny4 of another kind is ignored; a far jump ends the selection
						if (point.x <= x + 1 && point.x >= --x
								&& point.y <= y + 1 && point.y >= --y)
							return true;
						adjacent = true;
						clearMatches();
						selectionDone = Boolean.valueOf(true);
						drawSelectionLines();
					}
					// An empty selection also reaches this return, so such a move is ignored until
					// wyTouchesBegan has added a first cell.
					return true;
				}

				// Moving back onto the previous cell undoes the last step
				if (selected.size() > 1) {
					int lastIndex = selected.size() - 1;
					Point point2 = (Point) selected
							.get(selected.size() - 2);
					Point point3 = (Point) selected
							.get(selected.size() - 1);
					if (point1.x == point2.x && point1.y == point2.y
							&& selectionSprites.size() > 1) {
						adjacent = true;
						Point point4 = (Point) selected
								.get(lastIndex);

						// Relies on selected and selectionSprites having the same length and
						// order. Both the highlight and the hidden fruit of the last cell are
						// restored.
						int pointer = fruitSprites[point4.x][point4.y];
						Sprite sprite2 = Sprite.from(pointer);
						sprite2.setVisible(true);

						removeChild((Sprite) selectionSprites
								.get(lastIndex), true);

						selected.remove(lastIndex);
						selectionSprites.remove(lastIndex);
						drawSelectionLines();
						return true;
					}
				}
				return true;
			}

			// Dragging off the board ends the selection exactly as a release would.
			clearMatches();
			selectionDone = Boolean.valueOf(true);
			drawSelectionLines();
		}
		return true;
	}

	/**
	 * Releasing the finger resolves the chain, ends the selection and stops the ice pulses. The
	 * order matters: clearMatches reads selected, and drawSelectionLines then empties it because
	 * selectionDone is set.
	 */
	public boolean wyTouchesEnded(MotionEvent motionevent) {
		if (paused.booleanValue()) {
		} else {
			clearMatches();
			selectionDone = Boolean.valueOf(true);
			drawSelectionLines();
			stopIceAnimations();
		}
		return true;
	}

	public MainScene(int startLevel) {
		super();
		// level is static, so this also changes the level seen by every other reader of
		// MainScene.level.
		level = startLevel;

		// cols and rows are already 7 here because the instance initializer has run.
		this.fruitTypes = new int[this.cols][this.rows];
	    this.fruitSprites = new int[this.cols][this.rows];

	    setTouchEnabled(true);
	    setKeyEnabled(true);

	    winDialog = new Win();
	    winDialog.showResult(2, 456, 789);
	    addChild(winDialog, 25);
	    winDialog.setVisible(false);

	    gameOverDialog = new GameOver();
	    addChild(gameOverDialog, 25);
	    gameOverDialog.setVisible(false);

	    pauseDialog = new ZanTing();
	    addChild(pauseDialog, 25);
	    pauseDialog.setVisible(false);

	    // Level 1 gets scoreThresholds[1] = 1500 with kindsPerLevel[0] = 5. Level 44 gets 7800
	    // with 7 kinds, so its target drops to 6800.
	    this.targetScore = this.scoreThresholds[level];

	    this.fruitKinds = this.kindsPerLevel[(level - 1)];
	    if (this.fruitKinds == 7) {
	    	this.targetScore -= 1000;
	    }

	    // 70 + 2 * level seconds: 72 at level 1 and 90 at level 10. timeTotal keeps the full value
	    // for the percentage in updateLabel.
	    this.timeLeft = (100 - (30 - level * 2));
	    this.timeTotal = (100 - (30 - level * 2));

	    WYSize wysize = Director.getInstance().getWindowSize();
	    Sprite sprite0 = Sprite.make(Texture2D.make("gamebk.jpg"));
	    sprite0.setPosition(wysize.width / 2.0F, wysize.height / 2.0F);
	    sprite0.autoRelease();
	    sprite0.setContentSize(wysize.width, wysize.height); //Set Background Image to fill device

	    sprite0.setAutoFit(true); //Set Background Image to fill device
	    addChild(sprite0, -10);

	    AudioManager.preloadEffect(R.raw.sound05, 3);
	    AudioManager.preloadEffect(R.raw.fruit_selected, 3);
	    AudioManager.preloadEffect(R.raw.sound09, 2);
	    AudioManager.preloadEffect(R.raw.chain_cleared, 1);
	    AudioManager.preloadEffect(R.raw.sound06, 1);
	    AudioManager.preloadEffect(R.raw.level_lost, 1);
	    AudioManager.preloadEffect(R.raw.ice_thawed, 1);
	    AudioManager.preloadEffect(R.raw.line_bomb, 1);
	    AudioManager.preloadEffect(R.raw.area_bomb, 1);
	    AudioManager.preloadEffect(R.raw.level_won, 1);
	    AudioManager.preloadEffect(R.raw.menu_music, 3);

	    Sprite sprite1 = Sprite.make(Texture2D.make("gameding.png"));
	    sprite1.setPosition(wysize.width / 2.0F, wysize.height - 45.0F);
	    sprite1.autoRelease();
	    addChild(sprite1);

	    Sprite sprite2 = Sprite.make(Texture2D.make("kuang.png"));
	    sprite2.setPosition(wysize.width / 2.0F, 615.0F);
	    addChild(sprite2);
	    sprite2.autoRelease();

	    Sprite sprite3 = Sprite.make(Texture2D.make("kuangxian.png"));
	    sprite3.setPosition(wysize.width / 2.0F, 320.0F);
	    addChild(sprite3);
	    sprite3.autoRelease();

	    Sprite sprite4 = Sprite.make(Texture2D.make("jinduheng.png"));
	    sprite4.autoRelease();
	    timeBar = ProgressTimer.make(sprite4);
	    timeBar.setStyle(3);
	    timeBar.setPercentage(100.0F);
	    timeBar.setAnchor(0.0F, 0.0F);
	    timeBar.setPosition(12.0F, 593.0F);
	    addChild(timeBar, 3);

	    // The button calls onPause by name through the engine's selector, so that method's name
	    // and signature must stay as they are.
	    Button pause_button = Button.make(Sprite.make(Texture2D.make("zanting.png")), Sprite.make(Texture2D.make("zanting.png")),Sprite.make(Texture2D.make("zanting.png")), Sprite.make(Texture2D.make("zanting.png")),
				this, "onPause");

		pause_button.setClickScale(1.2f);
		pause_button.setPosition(447f, 685f);
		addChild(pause_button);

		// fillBoard must come before the placements below, which pick cells through the
		// fruitSprites and fruitTypes it fills. Freezes are placed first, so the bomb placements
		// skip any cell that is already frozen.
		fillBoard();

		for (int i = 0; i < freezeCounts[level]; i++) {
			addFreezeTile();
		}

		for (int i = 0; i < rowBombCounts[level]; i++) {
			addRowBomb();
		}

		for (int i = 0; i < moveBombCounts[level]; i++) {
			addMoveBomb();
		}

		// Maps the digit characters '0' to '9' (0x30 to 0x39) to their rectangles in
		// numbertime.png, with sizes converted from dp. The score, target and level labels each
		// get their own copy of this map.
		CharMap sCharMap = CharMap.make();
		sCharMap.autoRelease();
		sCharMap.mapChar(WYRect.make(1, 0, ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x30);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(16), 0,
				ResolutionIndependent.resolveDp(11),
				ResolutionIndependent.resolveDp(19)), 0x31);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(28), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x32);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x33);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x34);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x35);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x36);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(98), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x37);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x38);
		sCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(127), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x39);

		Texture2D sTexture = Texture2D.make("numbertime.png");

		this.scoreLabel = AtlasLabel.make(String.valueOf(0), sTexture, sCharMap);
		this.scoreLabel.setPosition(wysize.width - 60.0F, 742.0F);
		addChild(this.scoreLabel);

		CharMap tCharMap = CharMap.make();
		tCharMap.autoRelease();
		tCharMap.mapChar(WYRect.make(1, 0, ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x30);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(16), 0,
				ResolutionIndependent.resolveDp(11),
				ResolutionIndependent.resolveDp(19)), 0x31);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(28), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x32);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x33);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x34);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x35);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x36);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(98), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x37);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x38);
		tCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(127), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x39);

		Texture2D tTexture = Texture2D.make("numbertime.png");
		this.targetLabel = AtlasLabel.make(String.valueOf(this.targetScore), tTexture, tCharMap);
		this.targetLabel.setPosition(wysize.width / 2.0F + 8.0F, 736.0F);
		this.targetLabel.setScale(1.2F);
		addChild(this.targetLabel);

		CharMap lCharMap = CharMap.make();
		lCharMap.autoRelease();
		lCharMap.mapChar(WYRect.make(1, 0, ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x30);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(16), 0,
				ResolutionIndependent.resolveDp(11),
				ResolutionIndependent.resolveDp(19)), 0x31);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(28), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x32);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x33);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x34);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x35);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x36);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(98), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x37);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112), 0,
				ResolutionIndependent.resolveDp(14),
				ResolutionIndependent.resolveDp(19)), 0x38);
		lCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(127), 0,
				ResolutionIndependent.resolveDp(13),
				ResolutionIndependent.resolveDp(19)), 0x39);

		Texture2D lTexture = Texture2D.make("numbertime.png");

		AtlasLabel lLabel = AtlasLabel.make(String.valueOf(level), lTexture,
				lCharMap);
		lLabel.setPosition(95.0F, 755.0F);
		addChild(lLabel);

		// updateLabel receives the fixed arguments (0.0, 1), so each tick takes exactly one second
		// off timeLeft.
		this.labelSelector = new TargetSelector(this, "updateLabel(float,int)",
				new Object[] { Float.valueOf(0.0F), Integer.valueOf(1) });

		gameTimer = new Timer(this.labelSelector, 1.0f);
		gameTimer.autoRelease();
		Scheduler.getInstance().unschedule(gameTimer);
		Scheduler.getInstance().schedule(gameTimer);

		// updateSprite runs every frame through the scene's own schedule, which keeps the overlays
		// on their fruits.
		TargetSelector targetselector = new TargetSelector(this,
				"updateSprite(float)", new Object[] { Float.valueOf(0.0f) });
		schedule(targetselector);
	}
}
