package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Keeps the window awake: a level starts.
 */
public class RestartUiTask extends ScreenOnTask {
	public RestartUiTask(Scene scene) {
		super(true);
	}
}
