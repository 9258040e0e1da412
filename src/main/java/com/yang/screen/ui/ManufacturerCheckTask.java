/*
 * Calls the activity's enableOverlay unless Build.MANUFACTURER is exactly "samsung", a
 * case-sensitive match.
 */
package com.yang.screen.ui;

import android.os.Build;

final class ManufacturerCheckTask implements Runnable {
	final Ios7ViewActivity activity;

	ManufacturerCheckTask(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void run() {
		if (!"samsung".equals(Build.MANUFACTURER)) {
			activity.enableOverlay();
		}
	}
}
