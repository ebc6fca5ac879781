package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Keeps the window awake: the pause dialog is closed and the level goes on.
 */
public class HidePauseRunnable extends ScreenOnTask {
	public HidePauseRunnable(Scene scene) {
		super(true);
	}
}
