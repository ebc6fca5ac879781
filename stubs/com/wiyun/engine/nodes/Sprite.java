/* Stand-in for the engine, which is not to be had: a node showing a texture or a part of it. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private final Texture2D texture;

	private Sprite(Texture2D texture, float width, float height) {
		this.texture = texture;
		setContentSize(width, height);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture, texture.getWidth(), texture.getHeight());
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect.width, rect.height);
	}

	/** The sprite made with this pointer, also after it left its parent; null if unknown. */
	public static Sprite from(int pointer) {
		return (Sprite) find(pointer);
	}

	/** Nothing is drawn, so a sprite keeps the size it is given. */
	public void setAutoFit(boolean autoFit) {
	}

	public void setBlend(boolean blend) {
	}

	@Override
	public String toString() {
		return "Sprite " + texture;
	}
}
