package com.dorbenor.friutslegend;

import android.app.Activity;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * The back key on the menu finishes the activity, which ends the game.
 */
public class BackKeyUiTask implements Runnable {
	public BackKeyUiTask(Scene scene) {
	}

	public void run() {
		((Activity) Director.getInstance().getContext()).finish();
	}
}
