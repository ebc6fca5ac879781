/*
 * Sets FLAG_FULLSCREEN on the window of the activity that the Director holds as its context.
 */
package com.dorbenor.friutslegend;

import android.app.Activity;
import android.view.WindowManager;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Makes the activity's window full screen.
 */
public class FullScreenUiTask implements Runnable {
	/**
	 * The scene is not used.
	 */
	public FullScreenUiTask(Scene scene) {
	}

	public void run() {
		((Activity) Director.getInstance().getContext()).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
