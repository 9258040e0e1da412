/*
 * Background loop that posts a 0x239 message to activity.batteryHandler about once a second until
 * activity.destroyed becomes true. ChargingHandler uses that message to refresh the playback
 * position.
 */
package com.yang.screen.ui;

import android.os.Message;

final class TimeTicker implements Runnable {
	final Ios7ViewActivity activity;

	TimeTicker(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void run() {
		while (!activity.destroyed) {
			try {
				Thread.sleep(1000);
				Message msg = Message.obtain();
				msg.what = 0x239;
				activity.batteryHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
