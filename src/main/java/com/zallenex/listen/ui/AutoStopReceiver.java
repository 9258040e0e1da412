/*
 * Listens for broadcasts and, only when the action is the autostop tick, asks the settings
 * activity to refresh its shown state; other actions are ignored.
 */
package com.zallenex.listen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AutoStopReceiver extends BroadcastReceiver {
	final SetActivity activity;

	AutoStopReceiver(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, final Intent intent) {
		if ("com.damiapk.ACTION_AUTOSTOP_TICK".equals(intent.getAction())) {
			activity.refreshState();
		}
	}

}
