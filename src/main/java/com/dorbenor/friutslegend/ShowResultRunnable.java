package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Lets the window sleep again: the level's time is up.
 */
public class ShowResultRunnable extends ScreenOnTask {
	public ShowResultRunnable(Scene scene) {
		super(false);
	}
}
