/*
 * Stand-in for the engine, which is not to be had: steps through an Animation's frames, telling
 * its callback of each new frame and of the end.
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;

public class Animate extends IntervalAction {
	private final Animation animation;
	private int frame;

	private Animate(Animation animation) {
		super(animation.getFrameStart(animation.getFrameCount()));
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		frame = 0;
	}

	@Override
	protected void update(float t) {
		Animation.IAnimationCallback callback = animation.getCallback();
		while (frame + 1 < animation.getFrameCount()
				&& animation.getFrameStart(frame + 1) <= t * duration) {
			frame++;
			if (callback != null)
				callback.onAnimationFrameChanged(animation.getPointer(), frame);
		}
		if (t >= 1 && callback != null)
			callback.onAnimationEnded(animation.getPointer());
	}
}
