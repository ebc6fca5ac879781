/* Stand-in for the engine, which is not to be had: frames of a texture, each shown for a delay. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation extends EngineObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animationPointer, int frameIndex);

		void onAnimationEnded(int animationPointer);
	}

	private final List<Float> delays = new ArrayList<Float>();
	private String name;
	private IAnimationCallback callback;

	public Animation(int id, float delay) {
	}

	public static Animation from(int pointer) {
		return (Animation) find(pointer);
	}

	/** Adds one frame per rectangle, each shown for the delay. */
	public void addFrame(float delay, WYRect[] rects) {
		for (int i = 0; i < rects.length; i++)
			delays.add(delay);
	}

	public int getFrameCount() {
		return delays.size();
	}

	/** When frame index starts, in seconds from the start. */
	public float getFrameStart(int index) {
		float start = 0;
		for (int i = 0; i < index; i++)
			start += delays.get(i);
		return start;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}
}
