package com.dorbenor.friutslegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * Level select, pushed over the menu by MainMenu.onPlay. Levels are shown a page at a time, each
 * with its number and either a lock or its stored stars. Level 1 is always open; level n opens
 * once "GuoDongLinkXing" + n holds anything but 12, which MainScene.updateLabel writes on a win.
 */
public class XuanGuan extends Scene {
	/**
	 * Levels run from 1 to LEVEL_COUNT. MainScene indexes its tables by level, and the shortest,
	 * freezeCounts, has LEVEL_COUNT + 1 entries.
	 */
	public static final int LEVEL_COUNT = 90;
	static final int COLUMNS = 4;
	static final int PER_PAGE = 20;
	int page = 0;
	Scene pageLayer = null;

	public XuanGuan()
	{
		WYSize window = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("gamebk.jpg"));
		bg.setPosition(window.width/2, window.height/2);
		bg.setAutoFit(true);
		bg.autoRelease();
		this.addChild(bg, -10);

		Button prevButton = Button.make(Sprite.make(Texture2D.make("prev.png")), Sprite.make(Texture2D.make("prev.png")),Sprite.make(Texture2D.make("prev.png")), Sprite.make(Texture2D.make("prev.png")), 
				this, "onPrevPage");
		prevButton.setPosition(90, 80);
		this.addChild(prevButton);

		Button nextButton = Button.make(Sprite.make(Texture2D.make("more.png")), Sprite.make(Texture2D.make("more.png")),Sprite.make(Texture2D.make("more.png")), Sprite.make(Texture2D.make("more.png")), 
				this, "onNextPage");
		nextButton.setPosition(window.width - 90, 80);
		this.addChild(nextButton);

		this.setTouchEnabled(true);
		this.setKeyEnabled(true);
		showPage(0);
	}

	/** The digits of numbertime.png, as MainScene maps them for its labels. */
	static CharMap numberMap() {
		int[] left = { 1, 16, 28, 43, 56, 70, 84, 98, 112, 127 };
		int[] width = { 14, 11, 14, 13, 13, 14, 13, 13, 14, 13 };
		CharMap map = CharMap.make();
		map.autoRelease();
		for (int digit = 0; digit < 10; digit++) {
			map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(left[digit]), 0,
					ResolutionIndependent.resolveDp(width[digit]),
					ResolutionIndependent.resolveDp(19)), 0x30 + digit);
		}
		return map;
	}

	static boolean isOpen(int level) {
		return level == 1 || PrefUtil.getIntPref("GuoDongLinkXing" + level, 12) != 12;
	}

	/** Centre of the tile at index i of a page. */
	static WYPoint tileCenter(int i) {
		return WYPoint.make(60 + (i % COLUMNS) * 120, 680 - (i / COLUMNS) * 120);
	}

	void showPage(int newPage) {
		page = newPage;
		if (pageLayer != null)
			removeChild(pageLayer, true);
		pageLayer = Scene.make();
		CharMap digits = numberMap();
		for (int i = 0; i < PER_PAGE && page * PER_PAGE + i < LEVEL_COUNT; i++) {
			int level = page * PER_PAGE + i + 1;
			WYPoint center = tileCenter(i);
			Sprite tile = Sprite.make(Texture2D.make("guan.png"));
			tile.setPosition(center);
			pageLayer.addChild(tile);
			AtlasLabel number = AtlasLabel.make(String.valueOf(level), Texture2D.make("numbertime.png"), digits);
			number.setPosition(center.x, center.y + 12);
			pageLayer.addChild(number);
			if (!isOpen(level)) {
				Sprite lock = Sprite.make(Texture2D.make("lock.png"));
				lock.setPosition(center.x, center.y - 18);
				pageLayer.addChild(lock);
				continue;
			}
			int stars = PrefUtil.getIntPref("GuoDongLinkXing" + level, 0);
			for (int s = 0; s < stars && s < 3; s++) {
				Sprite star = Sprite.make(Texture2D.make("star.png"));
				star.setScale(0.5f);
				star.setPosition(center.x - 20 + s * 20, center.y - 22);
				pageLayer.addChild(star);
			}
		}
		this.addChild(pageLayer);
	}

	public void onPrevPage() {
		if (page > 0)
			showPage(page - 1);
	}

	public void onNextPage() {
		if ((page + 1) * PER_PAGE < LEVEL_COUNT)
			showPage(page + 1);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}

	/** Lifting the finger on an open level starts it; a locked level starts nothing. */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		for (int i = 0; i < PER_PAGE; i++) {
			WYPoint center = tileCenter(i);
			int level = page * PER_PAGE + i + 1;
			if (Math.abs(point.x - center.x) <= 40 && Math.abs(point.y - center.y) <= 40
					&& level <= LEVEL_COUNT && isOpen(level)) {
				GameOver.toLevel(this, level);
				break;
			}
		}
		return true;
	}

	/** The back key pops this scene, back to the menu beneath. */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Director.getInstance().popScene();
			return true;
		}
		return false;
	}
}
