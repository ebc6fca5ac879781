/*
 * Starts a view intent for the menu's market URL from the activity that the Director holds as its
 * context.
 */
package com.dorbenor.friutslegend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.wiyun.engine.nodes.Director;

/**
 * Opens the menu's market page, for the rate button.
 */
public class ExitUiTask implements Runnable {
	/**
	 * Read only when the task runs.
	 */
	MainMenu menu;

	public ExitUiTask(MainMenu menu) {
		this.menu = menu;
	}

	public void run() {
		Activity ui = (Activity) Director.getInstance().getContext();
		ui.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.marketUrl)));
	}
}
