/*
 * Level-filtered wrappers over the Android log under one configurable tag. A message prints when
 * the configured level is at or below its own level, so LEVEL_NO silences everything. The
 * overloads that take a class prefix "[SimpleName] " and check the level before building that
 * string.
 */
package com.galritra.download;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	public static final int LEVEL_D = 0;

	public static final int LEVEL_I = 1;

	public static final int LEVEL_W = 2;

	public static final int LEVEL_E = 3;

	public static final int LEVEL_NO = 4;

	private static String TAG = "Downlaod";
	private static int levelConfig = LEVEL_D;

	/**
	 * Example: config(tag, LEVEL_W) drops d and i calls but keeps w and e.
	 */
	public static void config(String tag, int level) {
		LogUtil.TAG = tag;
		LogUtil.levelConfig = level;
	}

	public static void d(Class<?> clazz, String msg) {
		if (levelConfig <= LEVEL_D)
			d(formMsg(clazz, msg));
	}

	public static void d(String msg) {
		// An empty or null message is replaced by a warning about it, and that warning still obeys
		// the level.
		if (TextUtils.isEmpty(msg))
			w(LogUtil.class, "Log.d msg is null");
		else if (levelConfig <= LEVEL_D)
			Log.d(TAG, msg);
	}

	public static void e(Class<?> clazz, String msg) {
		if (levelConfig <= LEVEL_E)
			e(formMsg(clazz, msg));
	}

	public static void e(String msg) {
		if (TextUtils.isEmpty(msg))
			w(LogUtil.class, "Log.e msg is null");
		else if (levelConfig <= LEVEL_E)
			Log.e(TAG, msg);
	}

	private static String formMsg(Class<?> clazz, String msg) {
		return new StringBuffer("[").append(clazz.getSimpleName()).append("] ")
				.append(msg).toString();
	}

	public static void i(Class<?> clazz, String msg) {
		if (levelConfig <= LEVEL_I)
			i(formMsg(clazz, msg));
	}

	public static void i(String msg) {
		if (TextUtils.isEmpty(msg))
			w(LogUtil.class, "Log.i msg is null");
		else if (levelConfig <= LEVEL_I)
			Log.i(TAG, msg);
	}

	public static void w(Class<?> clazz, String msg) {
		if (levelConfig <= LEVEL_W)
			w(formMsg(clazz, msg));
	}

	public static void w(String msg) {
		if (TextUtils.isEmpty(msg))
			w(LogUtil.class, "Log.w msg is null");
		else if (levelConfig <= LEVEL_W)
			Log.w(TAG, msg);
	}
}
