package com.dorbenor.friutslegend;

import android.app.Activity;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/**
 * Pause dialog, shown by the pause button or the back key, with buttons to continue, restart and
 * go to the menu.
 */
public class ZanTing extends Scene {
	public ZanTing()
	{
		WYSize window = Director.getInstance().getWindowSize();
		GameOver.addBackground(this);

		Button continueButton = Button.make(Sprite.make(Texture2D.make("continue.png")), Sprite.make(Texture2D.make("continue.png")),Sprite.make(Texture2D.make("continue.png")), Sprite.make(Texture2D.make("continue.png")), 
				this, "onContinue");
		continueButton.setClickScale(1.1f);
		continueButton.setPosition(window.width / 2, 495);
		this.addChild(continueButton);

		Button restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")),Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")), 
				this, "onRestart");
		restartButton.setClickScale(1.1f);
		restartButton.setPosition(window.width / 2, 378);
		this.addChild(restartButton);

		Button menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")),Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")), 
				this, "onMenu");
		menuButton.setClickScale(1.1f);
		menuButton.setPosition(window.width / 2, 261);
		this.addChild(menuButton);
	}

	/** Does what MainScene's back key does while paused. */
	public void onContinue() {
		MainScene.paused = false;
		this.setVisible(false);
		Activity ui = (Activity)Director.getInstance().getContext();
		ui.runOnUiThread(new HidePauseRunnable(this));
	}

	/**
	 * The paused level's timer is still scheduled, and the next MainScene does not stop it, so it
	 * is stopped here before it could end the old level.
	 */
	public void onRestart() {
		MainScene.stopTimer();
		GameOver.toLevel(this, MainScene.level);
	}

	public void onMenu() {
		MainScene.stopTimer();
		GameOver.toMenu(this);
	}
}
