/*
 * Stand-in for the engine's view, which is not to be had: a plain Android view that draws
 * nothing and hands its touches and key presses to the Director.
 */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class EngineView extends View {
	public EngineView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().onTouch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Director.getInstance().onKeyDown(event);
	}
}
