/* Stand-in for the engine, which is not to be had: a sprite shown up to a percentage. */
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private float percentage;

	public static ProgressTimer make(Sprite sprite) {
		ProgressTimer timer = new ProgressTimer();
		timer.setContentSize(sprite.getWidth(), sprite.getHeight());
		timer.addChild(sprite);
		return timer;
	}

	/** Nothing is drawn, so the style of the bar is not kept. */
	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}
}
