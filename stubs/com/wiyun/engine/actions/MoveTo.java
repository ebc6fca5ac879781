/* Stand-in for the engine, which is not to be had: moves a node in a line, ending exactly on its end point. */
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private final float fromX;
	private final float fromY;
	private final float toX;
	private final float toY;

	private MoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration);
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new MoveTo(duration, fromX, fromY, toX, toY);
	}

	public static MoveTo from(int pointer) {
		return (MoveTo) find(pointer);
	}

	@Override
	protected void update(float t) {
		if (t >= 1)
			target.setPosition(toX, toY);
		else
			target.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
	}
}
