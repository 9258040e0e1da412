package com.yang.screen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while a book plays (see LockServiceController). It keeps the system keyguard disabled and
 * opens Ios7ViewActivity each time the screen turns off. SCREEN_OFF is only delivered to
 * receivers registered at run time.
 */
public class LockService extends Service {
	private KeyguardManager.KeyguardLock keyguardLock;
	private ScreenOffReceiver screenOffReceiver;

	@Override
	public IBinder onBind(final Intent intent) {
		return new LockServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
				.newKeyguardLock("LockService");
		screenOffReceiver = new ScreenOffReceiver();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	/**
	 * Every start disables the keyguard again, so LockRestartHandler's stop and start puts it
	 * away once more after the system has shown it.
	 */
	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
		keyguardLock.disableKeyguard();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		keyguardLock.reenableKeyguard();
		super.onDestroy();
	}
}
