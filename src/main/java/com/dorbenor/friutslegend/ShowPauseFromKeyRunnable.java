package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Lets the window sleep again: the back key pauses the level.
 */
public class ShowPauseFromKeyRunnable extends ScreenOnTask {
	public ShowPauseFromKeyRunnable(Scene scene) {
		super(false);
	}
}
