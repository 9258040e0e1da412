/*
 * Forwards each call to android.util.Log at a fixed level, passing the message through
 * String.valueOf so that a null message is logged as the text "null". Overloads without a class
 * use the "listen" tag; those with a class use its simple name.
 */
package com.zallenex.listen.net;

import android.util.Log;

/**
 * Static log wrapper over android.util.Log; the tag is the calling class's simple name, or "listen".
 */
public final class Logger {
	private static final String TAG = "listen";

	private Logger() {
	}

	/**
	 * A null class falls back to the shared tag.
	 */
	private static String tag(Class<?> cls) {
		return cls == null ? TAG : cls.getSimpleName();
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Class<?> cls, String msg) {
		Log.d(tag(cls), String.valueOf(msg));
	}

	/**
	 * Gives the same output as log(Class, String) and debug(Class, String): all three log at debug
	 * level.
	 */
	public static void logFor(Class<?> cls, String msg) {
		Log.d(tag(cls), String.valueOf(msg));
	}

	/**
	 * Logs at verbose level, exactly like verbose(Class, String).
	 */
	public static void trace(Class<?> cls, String msg) {
		Log.v(tag(cls), String.valueOf(msg));
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void verbose(Class<?> cls, String msg) {
		Log.v(tag(cls), String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(Class<?> cls, String msg) {
		Log.d(tag(cls), String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(Class<?> cls, String msg) {
		Log.i(tag(cls), String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warn(Class<?> cls, String msg) {
		Log.w(tag(cls), String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(Class<?> cls, String msg) {
		Log.e(tag(cls), String.valueOf(msg));
	}
}
