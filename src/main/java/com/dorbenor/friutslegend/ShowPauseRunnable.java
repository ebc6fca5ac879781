package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Lets the window sleep again: the pause button pauses the level.
 */
public class ShowPauseRunnable extends ScreenOnTask {
	public ShowPauseRunnable(Scene scene) {
		super(false);
	}
}
