/*
 * Stand-in for the engine, which is not to be had: shows its normal sprite, and calls
 * target.method() when a touch goes down and up on it while it is visible.
 */
package com.wiyun.engine.nodes;

import java.lang.reflect.InvocationTargetException;

public class Button extends Node {
	private final Object target;
	private final String method;

	private Button(Node normal, Object target, String method) {
		this.target = target;
		this.method = method;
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
		try {
			target.getClass().getMethod(method).invoke(target);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "Button " + method;
	}
}
