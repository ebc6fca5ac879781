package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Scene;

/**
 * Lets the window sleep again: the menu comes back.
 */
public class MenuUiTask extends ScreenOnTask {
	public MenuUiTask(Scene scene) {
		super(false);
	}
}
