package com.yang.screen.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Binder;

/**
 * Returned by LockService.onBind. The lock screen asks it whether the system keyguard currently
 * restricts input.
 */
public class LockServiceBinder extends Binder {
	private final Context context;

	LockServiceBinder(final Context context) {
		this.context = context;
	}

	public boolean isKeyguardRestricted() {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
	}
}
