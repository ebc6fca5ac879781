/*
 * Stand-in for the engine, which is not to be had: a node of the scene tree. Nothing is drawn;
 * it keeps its place, size, look and children, and runs its actions and scheduled selectors on
 * the Director's clock while it is in the running scene.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node extends EngineObject {
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private int z;
	private float x;
	private float y;
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
	private float width;
	private float height;
	private float scale = 1.0f;
	private float rotation;
	private boolean visible = true;
	private String name;
	private final List<Action> actions = new ArrayList<Action>();
	private final List<TargetSelector> everyFrame = new ArrayList<TargetSelector>();
	private final Map<TargetSelector, Float> once = new HashMap<TargetSelector, Float>();

	public void addChild(Node child) {
		addChild(child, 0);
	}

	/** Children are kept in drawing order: by z, and in the order they came within one z. */
	public void addChild(Node child, int z) {
		child.parent = this;
		child.z = z;
		int index = children.size();
		while (index > 0 && children.get(index - 1).z > z)
			index--;
		children.add(index, child);
	}

	/** With cleanup, the child's actions and selectors, and those of its children, stop. */
	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	private void cleanup() {
		actions.clear();
		everyFrame.clear();
		once.clear();
		for (Node child : children)
			child.cleanup();
	}

	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	/** This node and its tree in drawing order. */
	List<Node> tree() {
		List<Node> out = new ArrayList<Node>();
		collect(out);
		return out;
	}

	/** Children below z 0, the node, then the others. */
	private void collect(List<Node> out) {
		for (Node child : children)
			if (child.z < 0)
				child.collect(out);
		out.add(this);
		for (Node child : children)
			if (child.z >= 0)
				child.collect(out);
	}

	boolean isIn(Node root) {
		Node node = this;
		while (node != null && node != root)
			node = node.parent;
		return node == root;
	}

	/** Visible only if it and every ancestor are. */
	boolean isShown() {
		return visible && (parent == null || parent.isShown());
	}

	/** Left edge in window coordinates. */
	float left() {
		return (parent == null ? 0 : parent.left()) + x - anchorX * width;
	}

	float bottom() {
		return (parent == null ? 0 : parent.bottom()) + y - anchorY * height;
	}

	void tick(float dt) {
		for (TargetSelector selector : new ArrayList<TargetSelector>(everyFrame))
			if (everyFrame.contains(selector))
				selector.invoke();
		for (TargetSelector selector : new ArrayList<TargetSelector>(once.keySet())) {
			Float left = once.get(selector);
			if (left == null)
				continue;
			if (left - dt > 0) {
				once.put(selector, left - dt);
			} else {
				once.remove(selector);
				selector.invoke();
			}
		}
		for (Action action : new ArrayList<Action>(actions)) {
			if (!actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}

	public void schedule(TargetSelector selector) {
		everyFrame.add(selector);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		once.put(selector, delay);
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint point) {
		setPosition(point.x, point.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
