/*
 * Stand-in for the engine, which is not to be had: shows its normal sprite, and calls
 * target.method() when a touch goes down and up on it while it is visible.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final String method;
	private final TargetSelector selector;

	private Button(Node normal, Object target, String method) {
		this.method = method;
		selector = new TargetSelector(target, method + "()", new Object[0]);
		setContentSize(normal.getWidth(), normal.getHeight());
		normal.setPosition(normal.getWidth() / 2, normal.getHeight() / 2);
		addChild(normal);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused,
			Object target, String method) {
		return new Button(normal, target, method);
	}

	/** Nothing is drawn, so the pressed look is not kept. */
	public void setClickScale(float scale) {
	}

	boolean contains(float x, float y) {
		return x >= left() && x < left() + getWidth() && y >= bottom() && y < bottom() + getHeight();
	}

	void click() {
		selector.invoke();
	}

	@Override
	public String toString() {
		return "Button " + method;
	}
}
