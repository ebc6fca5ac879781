/*
 * Stand-in for the engine, which is not to be had: the scene stack and the one clock. While a
 * scene runs, a frame is posted on Android's main looper about every 16 ms; each frame advances
 * the Scheduler's timers, then the selectors and actions of the nodes in the running scene.
 * Touches and key presses from its EngineView go to the running scene.
 */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Director {
	private static final long FRAME_MILLIS = 16;
	private static final Director instance = new Director();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Scene> scenes = new ArrayList<Scene>();
	private EngineView view;
	private long lastFrame;
	private Button pressedButton;
	private Scene touchedLayer;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			Scheduler.getInstance().tick(dt);
			Scene running = getRunningScene();
			if (running != null)
				for (Node node : running.tree())
					if (node.isIn(running))
						node.tick(dt);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** The view that the game runs in; its context is the Activity. */
	public void attachInView(EngineView view) {
		this.view = view;
	}

	/** Starts the clock with this scene as the only one on the stack. */
	public void runWithScene(Scene scene) {
		end();
		scenes.add(scene);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	/** Stops the clock and drops the scenes and the timers. */
	public void end() {
		handler.removeCallbacks(frame);
		scenes.clear();
		Scheduler.getInstance().unscheduleAll();
	}

	public Context getContext() {
		return view.getContext();
	}

	public WYSize getWindowSize() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		return WYSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** From the view's coordinates, y down, to the scene's, y up. */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void pushScene(Scene scene) {
		scenes.add(scene);
	}

	public void replaceScene(Scene scene) {
		scenes.set(scenes.size() - 1, scene);
	}

	public void popScene() {
		if (scenes.size() > 1)
			scenes.remove(scenes.size() - 1);
	}

	/** Nothing here pauses the UI, so there is nothing to resume. */
	public void resumeUI() {
	}

	/** A touch on a visible button goes to that button alone, others to the layers. */
	boolean onTouch(MotionEvent event) {
		Scene running = getRunningScene();
		if (running == null)
			return false;
		WYPoint point = convertToGL(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedButton = null;
			touchedLayer = null;
			for (Node node : topmostFirst(running)) {
				if (node instanceof Button && node.isShown()
						&& ((Button) node).contains(point.x, point.y)) {
					pressedButton = (Button) node;
					return true;
				}
			}
			for (Node node : topmostFirst(running)) {
				if (node instanceof Scene && ((Scene) node).isTouchEnabled() && node.isShown()
						&& ((Scene) node).wyTouchesBegan(event)) {
					touchedLayer = (Scene) node;
					return true;
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touchedLayer != null)
				touchedLayer.wyTouchesMoved(event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Button button = pressedButton;
			Scene layer = touchedLayer;
			pressedButton = null;
			touchedLayer = null;
			if (button != null && button.isShown() && button.contains(point.x, point.y)
					&& event.getActionMasked() == MotionEvent.ACTION_UP)
				button.click();
			if (layer != null)
				layer.wyTouchesEnded(event);
			return true;
		default:
			return true;
		}
	}

	/** Key-enabled visible layers, topmost first, until one takes the key. */
	boolean onKeyDown(KeyEvent event) {
		Scene running = getRunningScene();
		if (running == null)
			return false;
		for (Node node : topmostFirst(running))
			if (node instanceof Scene && ((Scene) node).isKeyEnabled() && node.isShown()
					&& ((Scene) node).wyKeyDown(event))
				return true;
		return false;
	}

	private static List<Node> topmostFirst(Scene scene) {
		List<Node> nodes = scene.tree();
		Collections.reverse(nodes);
		return nodes;
	}
}
