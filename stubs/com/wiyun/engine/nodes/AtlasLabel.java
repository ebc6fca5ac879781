/*
 * Stand-in for the engine, which is not to be had: a text shown with characters cut from a
 * texture. Its size is that of its mapped characters side by side.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final CharMap charMap;
	private String text;

	private AtlasLabel(CharMap charMap) {
		this.charMap = charMap;
	}

	public static AtlasLabel make(String text, Texture2D texture, CharMap charMap) {
		AtlasLabel label = new AtlasLabel(charMap);
		label.setText(text);
		return label;
	}

	public void setText(String text) {
		this.text = text;
		float width = 0;
		float height = 0;
		for (int i = 0; i < text.length(); i++) {
			WYRect rect = charMap.rectOf(text.charAt(i));
			if (rect != null) {
				width += rect.width;
				height = Math.max(height, rect.height);
			}
		}
		setContentSize(width, height);
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "Label " + text;
	}
}
