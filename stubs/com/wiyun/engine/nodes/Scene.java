/*
 * Stand-in for the engine, which is not to be had: a window-sized layer that may take touches
 * and key presses from the Director.
 */
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	private boolean touchEnabled;
	private boolean keyEnabled;

	public Scene() {
		WYSize window = Director.getInstance().getWindowSize();
		setContentSize(window.width, window.height);
		setAnchor(0, 0);
	}

	public static Scene make() {
		return new Scene();
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	boolean isKeyEnabled() {
		return keyEnabled;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}
}
