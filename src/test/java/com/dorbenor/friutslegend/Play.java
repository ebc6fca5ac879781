package com.dorbenor.friutslegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Plays the game as a person would: touches on the view, keys, and the looper's clock. */
class Play {
	static Activity launch() {
		MainScene.paused = false;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private static View view() {
		return ((Activity) Director.getInstance().getContext()).findViewById(android.R.id.content);
	}

	/** A touch at a point of the scene, y up, as the view gets it, y down. */
	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
		((android.view.ViewGroup) view()).getChildAt(0).dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses a key on the activity and reports whether anything took it. */
	static boolean key(int code) {
		Activity activity = (Activity) Director.getInstance().getContext();
		boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
		return taken;
	}

	/** The scene that the running scene holds: the menu, the level select or a level. */
	static Node shown() {
		return Director.getInstance().getRunningScene().getChildren().get(0);
	}

	/** Starts level n from the level select, as a player does. */
	static MainScene startLevel(int n) {
		tap(240, 362);
		XuanGuan select = (XuanGuan) shown();
		while (select.page < (n - 1) / XuanGuan.PER_PAGE)
			tap(390, 80);
		com.wiyun.engine.types.WYPoint tile = XuanGuan.tileCenter((n - 1) % XuanGuan.PER_PAGE);
		tap(tile.x, tile.y);
		idle(2.5);
		return (MainScene) shown();
	}
}
