/*
 * Stand-in for the engine, which is not to be had: no sound is produced. It keeps the volumes and
 * the music that plays, and checks every id against the app's raw resources, so that a missing
 * sound fails loudly.
 */
package com.wiyun.engine.sound;

import com.wiyun.engine.nodes.Director;

public class AudioManager {
	private static float backgroundVolume = 1.0f;
	private static float effectVolume = 1.0f;
	private static int backgroundMusic;

	private static void check(int id) {
		String type = Director.getInstance().getContext().getResources().getResourceTypeName(id);
		if (!type.equals("raw"))
			throw new IllegalArgumentException("not a sound: " + id);
	}

	public static void preloadEffect(int id, int format) {
		check(id);
	}

	public static void playEffect(int id) {
		check(id);
	}

	public static void playBackgroundMusic(int id, int format, int loops) {
		check(id);
		backgroundMusic = id;
	}

	/** The id of the music playing, 0 for none. */
	public static int getBackgroundMusic() {
		return backgroundMusic;
	}

	public static void setBackgroundVolume(float volume) {
		backgroundVolume = volume;
	}

	public static float getBackgroundVolume() {
		return backgroundVolume;
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}
}
