/*
 * Builds the title menu scene with a background, a title, play and rate buttons, and the sound
 * toggle driven by the shared int preference. The constructor preloads the game's sound effects
 * and starts the menu music. It then schedules a one-shot callback 0.1 seconds later, which posts
 * a full-screen task to the UI thread only if a preference flag is still 0. Play pushes a XuanGuan
 * scene on top, so the menu stays beneath it. The rate button and the back key each post a
 * UI-thread task built with this menu, instead of acting inside the engine callback.
 */
package com.dorbenor.friutslegend;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

public class MainMenu extends Scene {
	Button soundOffButton = null;
	Button soundOnButton = null;
	public MainMenu()
	{
		WYSize window = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("welcome.jpg"));
		bg.setPosition(window.width/2, window.height/2);
     	bg.setAutoFit(true);
		bg.autoRelease();
		this.addChild(bg);
		
		Sprite title = Sprite.make(Texture2D.make("title.png"));
		title.setPosition(window.width / 2, window.height - 150);
		this.addChild(title);
		// Key input is enabled so that wyKeyDown receives the back key.
		this.setKeyEnabled(true);
		
		Button playButton = Button.make(Sprite.make(Texture2D.make("play.png")), Sprite.make(Texture2D.make("play.png")),Sprite.make(Texture2D.make("play.png")), Sprite.make(Texture2D.make("play.png")), 
				this, "onPlay");
		playButton.setPosition(window.width/2, 362);
		playButton.setClickScale(1.2f);
		this.addChild(playButton);
		
		// The button draws rate.png and calls onExit1, which plays the rate sound and posts
		// ExitUiTask.
		Button exitButton = Button.make(Sprite.make(Texture2D.make("rate.png")), Sprite.make(Texture2D.make("rate.png")),Sprite.make(Texture2D.make("rate.png")), Sprite.make(Texture2D.make("rate.png")), 
				this, "onExit1");
		exitButton.setPosition(window.width/2, 226);
		exitButton.setClickScale(1.2f);
		this.addChild(exitButton);
		
		soundOnButton = Button.make(Sprite.make(Texture2D.make("sound.png")), Sprite.make(Texture2D.make("sound.png")),Sprite.make(Texture2D.make("sound.png")), Sprite.make(Texture2D.make("sound.png")), 
				this, "onSound");
		soundOnButton.setClickScale(1.2f);
		// Here the sound toggle sits 40 pixels in from the top-right corner; GameOver places the
		// same pair at the top-left.
		soundOnButton.setPosition(window.width-40, window.height-40);
		this.addChild(soundOnButton);
		
		soundOffButton = Button.make(Sprite.make(Texture2D.make("soundoff.png")), Sprite.make(Texture2D.make("soundoff.png")),Sprite.make(Texture2D.make("soundoff.png")), Sprite.make(Texture2D.make("soundoff.png")), 
				this, "onSound");
		soundOffButton.setClickScale(1.2f);
		soundOffButton.setPosition(window.width-40, window.height-40);
		this.addChild(soundOffButton);
		
		// Same rule as the other screens: below 1 plays at full volume, 1 or more mutes both
		// channels.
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
		
		// These preloads run again every time a MainMenu is built, including when a dialog returns
		// to the menu through a new MainMenu.
		AudioManager.preloadEffect(R.raw.chain_cleared, 1);
		AudioManager.preloadEffect(R.raw.sound06, 1);
		AudioManager.preloadEffect(R.raw.level_lost, 1);
		AudioManager.preloadEffect(R.raw.ice_thawed, 1);
		AudioManager.preloadEffect(R.raw.line_bomb, 1);
		AudioManager.preloadEffect(R.raw.area_bomb, 1);
		AudioManager.preloadEffect(R.raw.level_won, 1);
		AudioManager.preloadEffect(R.raw.play, 1);
		AudioManager.preloadEffect(R.raw.rate, 1);
		AudioManager.preloadEffect(R.raw.menu_music, 3);
		AudioManager.preloadEffect(R.raw.sound05, 3);
		AudioManager.preloadEffect(R.raw.fruit_selected, 3);
		AudioManager.preloadEffect(R.raw.sound01, 1);
		
		// Menu music starts after the volumes are set above, so a muted preference keeps it silent
		// from the start.
		AudioManager.playBackgroundMusic(R.raw.menu_music, 3, -1);
		
		// The selector string must match the signature of the public updateOne(float) method, and
		// 0f is passed as its argument once, 0.1 seconds after construction.
		this.scheduleOnce(new TargetSelector(this, "updateOne(float)", new Object[]{Float.valueOf(0f)}), 0.1f);
	}

	public void onExit1() {
		AudioManager.playEffect(R.raw.rate);
		Activity ui = (Activity) Director.getInstance().getContext();
		ui.runOnUiThread(new ExitUiTask(this));
	}

	public void onPlay() {
		// pushScene keeps this menu underneath the new scene instead of replacing it.
		AudioManager.playEffect(R.raw.play);
		Scene scene = Scene.make();
		XuanGuan page = new XuanGuan();
		scene.addChild(page);
		Director.getInstance().pushScene(scene);

	}
	
	public void onSound() {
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
	
	public void updateOne(float t)
	{		
		// The flag is set to 1 before the task is posted. The full-screen task is therefore posted
		// only while the stored flag is 0, its default before first use.
		if (PrefUtil.getIntPref("GuoDongLinkFullScreen", 0) == 0){
				PrefUtil.setIntPref("GuoDongLinkFullScreen", 1);
				Activity ui = (Activity) Director.getInstance().getContext();
				ui.runOnUiThread(new FullScreenUiTask(this));
		}
	}
	public String marketUrl = "market://details?id=com.example.fruitgame";
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		// The back key is handed to BackKeyUiTask on the UI thread and the method returns false;
		// every other key returns true.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity ui = (Activity)Director.getInstance().getContext();
			ui.runOnUiThread(new BackKeyUiTask(this));
			return false;
		}
		return true;
	}
}
