/*
 * Forwards message code 0x2 to the activity's updateClock on the handler's thread and drops every
 * other code.
 */
package com.yang.screen.ui;

import android.os.Handler;
import android.os.Message;

final class ScreenHandler extends Handler {
	final Ios7ViewActivity activity;

	ScreenHandler(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0x2) {
			activity.updateClock();
		}
	}
}
