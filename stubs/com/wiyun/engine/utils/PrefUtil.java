/* Stand-in for the engine, which is not to be had: ints kept in the app's SharedPreferences. */
package com.wiyun.engine.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wiyun.engine.nodes.Director;

public class PrefUtil {
	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(Director.getInstance().getContext());
	}

	public static int getIntPref(String key, int defaultValue) {
		return preferences().getInt(key, defaultValue);
	}

	public static void setIntPref(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}
}
