/*
 * Stand-in for the engine, which is not to be had: an action that lasts a given time and sets
 * its node from its progress t, from 0 to exactly 1.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends Action {
	protected final float duration;
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		started();
		elapsed += dt;
		apply(isDone() ? 1 : elapsed / duration);
		if (isDone())
			stopped();
	}

	public float getDuration() {
		return duration;
	}

	/** Sets the node for progress t and tells the callback. */
	public void apply(float t) {
		update(t);
		updated(t);
	}

	protected abstract void update(float t);

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}
}
