/*
 * Stand-in for the engine, which is not to be had: something a node does over time. Its
 * Callback gets onStart at its first step, onUpdate with its progress, and onStop at its end.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends EngineObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onUpdate(int actionPointer, float t);

		void onStop(int actionPointer);
	}

	protected Node target;
	private int tag;
	private String name;
	private Callback callback;
	private boolean started;

	/** Called by Node.runAction, or by the action that holds this one. */
	public void start(Node target) {
		this.target = target;
		started = false;
	}

	/** Advances by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();

	public void started() {
		if (!started && callback != null)
			callback.onStart(getPointer());
		started = true;
	}

	protected void updated(float t) {
		if (callback != null)
			callback.onUpdate(getPointer(), t);
	}

	public void stopped() {
		if (callback != null)
			callback.onStop(getPointer());
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
