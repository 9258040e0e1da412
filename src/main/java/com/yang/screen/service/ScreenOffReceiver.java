package com.yang.screen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yang.screen.ui.Ios7ViewActivity;
import com.zallenex.listen.service.PlayService;

final class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// The lock screen shows only while PlayService holds an item; it is null once playback
		// has stopped.
		if (PlayService.getCurrentItem() != null) {
			final Intent lock = new Intent(context, Ios7ViewActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	}
}
