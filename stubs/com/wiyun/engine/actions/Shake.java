/*
 * Stand-in for the engine, which is not to be had: moves a node by random offsets of up to the
 * amplitude around where it stood at the start, and puts it back there at the end.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.Random;

public class Shake extends IntervalAction {
	private final float amplitude;
	private final Random random = new Random();
	private float startX;
	private float startY;

	private Shake(float duration, float amplitude) {
		super(duration);
		this.amplitude = amplitude;
	}

	public static Shake make(float duration, float amplitude) {
		return new Shake(duration, amplitude);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	@Override
	protected void update(float t) {
		if (t >= 1)
			target.setPosition(startX, startY);
		else
			target.setPosition(startX + (random.nextFloat() * 2 - 1) * amplitude,
					startY + (random.nextFloat() * 2 - 1) * amplitude);
	}
}
