/*
 * Stand-in for the engine, which is not to be had: the base of every engine object. Each object
 * gets a unique pointer of at least 1 when made, and stays reachable by it.
 */
package com.wiyun.engine;

import java.util.HashMap;
import java.util.Map;

public abstract class EngineObject {
	private static final Map<Integer, EngineObject> objects = new HashMap<Integer, EngineObject>();
	private static int lastPointer;
	private final int pointer;

	protected EngineObject() {
		pointer = ++lastPointer;
		objects.put(pointer, this);
	}

	/** The object made with this pointer, or null for an unknown one. */
	protected static EngineObject find(int pointer) {
		return objects.get(pointer);
	}

	public int getPointer() {
		return pointer;
	}

	/** Memory is the garbage collector's here, so this only hands the object back. */
	public EngineObject autoRelease() {
		return this;
	}
}
