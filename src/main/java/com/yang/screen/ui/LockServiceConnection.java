/*
 * Keeps activity.lockBinder in step with the binding to the lock service: the binder is set on
 * connect and cleared on disconnect, which makes LockRestartHandler skip its check while unbound.
 */
package com.yang.screen.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yang.screen.service.LockServiceBinder;

final class LockServiceConnection implements ServiceConnection {
	final Ios7ViewActivity activity;

	LockServiceConnection(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// The cast throws if the service returns a binder of any other type.
		activity.lockBinder = (LockServiceBinder) service;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		activity.lockBinder = null;
	}
}
