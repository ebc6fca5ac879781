package com.dorbenor.friutslegend;

import com.wiyun.engine.nodes.Sprite;

/**
 * A special fruit and the overlay sprite that marks it, kept in MainScene.iceEntries.
 */
public class IcePair {
	public Sprite fruit;
	public Sprite overlay;
}
