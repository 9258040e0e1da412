package com.ixvivel;

/** Stand-in for the ad SDK's logger; writes through the app's own Logger. */
public final class Logger {
	private Logger() {
	}

	public static void log(String msg) {
		com.zallenex.listen.net.Logger.log(msg);
	}

	public static void info(Class<?> cls, String msg) {
		com.zallenex.listen.net.Logger.info(cls, msg);
	}

	public static void error(Class<?> cls, String msg) {
		com.zallenex.listen.net.Logger.error(cls, msg);
	}
}
