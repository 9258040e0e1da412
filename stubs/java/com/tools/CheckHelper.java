package com.tools;

import android.content.Context;

/** Stand-in for the helper that gives the app id sent as "key" to the book server: the package name. */
public final class CheckHelper {
	private CheckHelper() {
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}
}
