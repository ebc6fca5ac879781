/* Stand-in for the engine, which is not to be had: scales a node from one scale to another. */
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float from;
	private final float to;

	private ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, to);
	}

	/** The same scaling backwards. */
	public ScaleTo reverse() {
		return new ScaleTo(duration, to, from);
	}

	@Override
	protected void update(float t) {
		target.setScale(from + (to - from) * t);
	}
}
