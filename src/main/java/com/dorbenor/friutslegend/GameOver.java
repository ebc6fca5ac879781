/*
 * Builds the game-over dialog scene: a backdrop, a title, and buttons to go back to the menu,
 * replay the level, and toggle sound. The sound toggle reads and flips an int preference. A value
 * below 1 means sound on and anything else means muted, and both volume channels follow it. The
 * constructor applies the stored state once, so the icon and the audio match before the first tap.
 * Menu and restart hand off to static helpers. These clear MainScene.paused, hide the caller, swap
 * in a fresh scene through the Director, and then post a UI-thread task built with the caller.
 */
package com.dorbenor.friutslegend;

import android.app.Activity;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

public class GameOver extends Scene {
	Button menuButton = null;
	Button restartButton = null;
	/**
	 * Both sound buttons sit at the same spot and call onSound, and the code keeps one visible and
	 * one hidden. Together they act as a single toggle icon whose picture shows the current state.
	 */
	Button soundOffButton = null;
	Button soundOnButton = null;
	public GameOver()
	{
		WYSize window = Director.getInstance().getWindowSize();
		addBackground(this);
		
		Sprite title = Sprite.make(Texture2D.make("gameover.png"));
		// The y values 590, 495 and 378 are fixed pixels and do not scale with window height; only
		// the horizontal centring follows the window width.
		title.setPosition(window.width / 2, 590);
		this.addChild(title);
		
		// The same texture is passed for all four sprite arguments, so the only press feedback is
		// setClickScale growing the button by 10 percent.
		menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")),Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")), 
				this, "onMenu");
		menuButton.setClickScale(1.1f);
		menuButton.setPosition(window.width / 2, 495);
		this.addChild(menuButton);
		
		restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")),Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")), 
				this, "onRestart");
		restartButton.setClickScale(1.1f);
		restartButton.setPosition(window.width / 2, 378);
		this.addChild(restartButton);
		
		soundOnButton = Button.make(Sprite.make(Texture2D.make("sound.png")), Sprite.make(Texture2D.make("sound.png")),Sprite.make(Texture2D.make("sound.png")), Sprite.make(Texture2D.make("sound.png")), 
				this, "onSound");
		soundOnButton.setClickScale(1.2f);
		soundOnButton.setPosition(40, window.height-40);
		this.addChild(soundOnButton);
		
		soundOffButton = Button.make(Sprite.make(Texture2D.make("soundoff.png")), Sprite.make(Texture2D.make("soundoff.png")),Sprite.make(Texture2D.make("soundoff.png")), Sprite.make(Texture2D.make("soundoff.png")), 
				this, "onSound");
		soundOffButton.setClickScale(1.2f);
		soundOffButton.setPosition(40, window.height-40);
		this.addChild(soundOffButton);
		
		// A missing preference defaults to 0, which counts as sound on. Any stored value of 1 or
		// more sets background and effect volume to 0.
		if (PrefUtil.getIntPref("GuoDongLinkSound", 0) < 1) {
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			AudioManager.setBackgroundVolume(1.0f);
			AudioManager.setEffectVolume(1.0f);
		} else {
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			AudioManager.setBackgroundVolume(0.0f);
			AudioManager.setEffectVolume(0.0f);
		}
	}
	
	/**
	 * The window-sized backdrop of a dialog, drawn behind its other children. Win and ZanTing
	 * use it too.
	 */
	static void addBackground(Scene dialog)
	{
		WYSize window = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("winbk.png"));
		bg.setPosition(window.width/2, window.height/2);
		bg.autoRelease();
		bg.setContentSize(window.width, window.height);
		bg.setAutoFit(true);
		bg.setBlend(true);
		// Z order -10 keeps the backdrop under the title and buttons, which are added at the
		// default order, no matter which is added first.
		dialog.addChild(bg, -10);
	}

	public void onMenu()
	{
		toMenu(this);
	}

	/**
	 * Leaves the dialog shown in a level for a new menu. Win and ZanTing go back the same way.
	 */
	static void toMenu(Scene dialog)
	{
		// The Director's UI is resumed and the static paused flag is cleared before the swap, so
		// the new menu does not start in a paused state.
		Director.getInstance().resumeUI();
		MainScene.paused = false;
		dialog.setVisible(false);
		Scene scene = Scene.make();
		MainMenu menu = new MainMenu();
		scene.addChild(menu, 0);
		// replaceScene swaps out the running scene instead of stacking the menu on top of the
		// level.
		Director.getInstance().replaceScene(scene);
		Activity ui = (Activity)Director.getInstance().getContext();
		// The Director's context is cast to Activity so the follow-up work can be posted with
		// runOnUiThread. The task gets the dialog it came from.
		ui.runOnUiThread(new MenuUiTask(dialog));
	}
	
	public void onRestart() {
		// Passes the static MainScene.level, so the restart uses whatever level number is recorded
		// there at the time of the tap.
		toLevel(this, MainScene.level);
	}

	/**
	 * Starts a new MainScene at the given level in place of the running scene. Win, ZanTing and
	 * XuanGuan start levels the same way.
	 */
	static void toLevel(Scene caller, int level) {
		MainScene.paused = false;
		caller.setVisible(false);
		Scene scene = Scene.make();
		MainScene mainScene = new MainScene(level);
		scene.addChild(mainScene, 0);
		Director.getInstance().replaceScene(scene);
		Activity ui = (Activity)Director.getInstance().getContext();
		ui.runOnUiThread(new RestartUiTask(caller));
	}
	
	public void onSound() {
		// The stored preference, not button visibility, decides the direction. For example, from 0
		// it writes 1 and mutes both channels, and from 1 it writes 0 and restores full volume
		// 1.0.
		if (PrefUtil.getIntPref("GuoDongLinkSound", 0) < 1) {
			PrefUtil.setIntPref("GuoDongLinkSound", 1);
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			AudioManager.setBackgroundVolume(0.0f);
			AudioManager.setEffectVolume(0.0f);
		} else {
			PrefUtil.setIntPref("GuoDongLinkSound", 0);
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			AudioManager.setBackgroundVolume(1.0f);
			AudioManager.setEffectVolume(1.0f);
		}
	}
}
