/*
 * Restarts LockService when message 0 arrives and the bound binder reports isKeyguardRestricted;
 * any other message code is ignored.
 */
package com.yang.screen.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.yang.screen.service.LockService;
import com.yang.screen.service.LockServiceBinder;

final class LockRestartHandler extends Handler {
	final Ios7ViewActivity activity;

	LockRestartHandler(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			final LockServiceBinder binder = activity.lockBinder;
			// lockBinder stays null until LockServiceConnection receives the binder, so no restart
			// is tried while unbound.
			if (binder != null && binder.isKeyguardRestricted()) {
				final Intent intent = new Intent(activity, LockService.class);
				// Stopping first means the following start creates the service anew instead of
				// only reaching the running instance.
				activity.stopService(intent);
				activity.startService(intent);
			}
			break;
		default:
			break;
		}
	}
}
