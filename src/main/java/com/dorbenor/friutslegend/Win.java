package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

/**
 * Dialog shown when a level is won, with its stars, the score and the best score, and buttons for
 * the menu, a restart and the next level.
 */
public class Win extends Scene {
	Sprite stars[] = new Sprite[3];
	AtlasLabel scoreLabel = null;
	AtlasLabel bestLabel = null;
	Button nextButton = null;
	public Win()
	{
		WYSize window = Director.getInstance().getWindowSize();
		GameOver.addBackground(this);

		Sprite title = Sprite.make(Texture2D.make("win.png"));
		title.setPosition(window.width / 2, 640);
		this.addChild(title);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = Sprite.make(Texture2D.make("star.png"));
			stars[i].setPosition(window.width / 2 + (i - 1) * 60, 570);
			this.addChild(stars[i]);
		}

		scoreLabel = AtlasLabel.make("0", Texture2D.make("numbertime.png"), XuanGuan.numberMap());
		scoreLabel.setPosition(window.width / 2, 510);
		scoreLabel.setScale(1.5f);
		this.addChild(scoreLabel);

		bestLabel = AtlasLabel.make("0", Texture2D.make("numbertime.png"), XuanGuan.numberMap());
		bestLabel.setPosition(window.width / 2, 470);
		this.addChild(bestLabel);

		Button menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")),Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")), 
				this, "onMenu");
		menuButton.setClickScale(1.1f);
		menuButton.setPosition(window.width / 2, 390);
		this.addChild(menuButton);

		Button restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")),Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")), 
				this, "onRestart");
		restartButton.setClickScale(1.1f);
		restartButton.setPosition(window.width / 2, 290);
		this.addChild(restartButton);

		// There is no level after the last one.
		nextButton = Button.make(Sprite.make(Texture2D.make("next.png")), Sprite.make(Texture2D.make("next.png")),Sprite.make(Texture2D.make("next.png")), Sprite.make(Texture2D.make("next.png")), 
				this, "onNext");
		nextButton.setClickScale(1.1f);
		nextButton.setPosition(window.width / 2, 190);
		nextButton.setVisible(MainScene.level < XuanGuan.LEVEL_COUNT);
		this.addChild(nextButton);
	}

	/**
	 * Shows that many stars, the score and the best score. MainScene reads the best from
	 * "GuoDongLink" + level, and this is where it is written: a score that beats it is stored and
	 * shown as the best.
	 */
	public void showResult(int starCount, int score, int best) {
		for (int i = 0; i < stars.length; i++)
			stars[i].setVisible(i < starCount);
		if (score > best) {
			PrefUtil.setIntPref("GuoDongLink" + MainScene.level, score);
			best = score;
		}
		scoreLabel.setText(String.valueOf(score));
		bestLabel.setText(String.valueOf(best));
	}

	public void onMenu() {
		GameOver.toMenu(this);
	}

	public void onRestart() {
		GameOver.toLevel(this, MainScene.level);
	}

	public void onNext() {
		GameOver.toLevel(this, MainScene.level + 1);
	}
}
