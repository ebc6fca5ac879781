package com.dorbenor.friutslegend;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.wiyun.engine.nodes.Director;

/**
 * Keeps the activity's window awake while a level is played, or lets it sleep again.
 */
public class ScreenOnTask implements Runnable {
	boolean keepOn;

	ScreenOnTask(boolean keepOn) {
		this.keepOn = keepOn;
	}

	public void run() {
		Window window = ((Activity) Director.getInstance().getContext()).getWindow();
		if (keepOn)
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
