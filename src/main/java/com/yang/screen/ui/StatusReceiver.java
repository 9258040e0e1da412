/*
 * Relays two system broadcasts to handlers owned by the activity passed in: a time tick posts an
 * empty message, and a battery change records whether power is plugged in and posts the charge
 * level as the message object.
 */
package com.yang.screen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.yang.screen.util.ScreenConfig;

/**
 * TIME_TICK (every minute) refreshes the clock, BATTERY_CHANGED the battery icon.
 */
final class StatusReceiver extends BroadcastReceiver {
	final Ios7ViewActivity activity;

	StatusReceiver(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			activity.screenHandler.sendEmptyMessage(0x2);
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			ScreenConfig.chargingStyle = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
			// The level becomes a percentage of the reported scale; level 45 with scale 50 gives
			// 4500 / 50 = 90.
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			activity.batteryHandler.obtainMessage(0x78340, Integer.valueOf(level)).sendToTarget();
		}
	}
}
