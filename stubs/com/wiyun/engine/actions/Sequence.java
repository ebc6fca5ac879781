/* Stand-in for the engine, which is not to be had: runs one action, then the other. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final IntervalAction first;
	private final IntervalAction second;

	private Sequence(IntervalAction first, IntervalAction second) {
		super(first.duration + second.duration);
		this.first = first;
		this.second = second;
	}

	public static Sequence make(IntervalAction first, IntervalAction second) {
		return new Sequence(first, second);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		first.start(target);
	}

	@Override
	public void step(float dt) {
		started();
		if (!first.isDone()) {
			first.step(dt);
			if (first.isDone())
				second.start(target);
		} else
			second.step(dt);
		if (isDone())
			stopped();
	}

	/**
	 * Empty here, so apply(t) runs neither action; the engine's Sequence splits t between both.
	 */
	@Override
	protected void update(float t) {
	}

	@Override
	public boolean isDone() {
		return first.isDone() && second.isDone();
	}
}
