package com.yang.screen.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while a book plays (see LockServiceController) and opens Ios7ViewActivity each time the
 * screen turns off. SCREEN_OFF is only delivered to receivers registered at run time.
 */
public class LockService extends Service {
	private ScreenOffReceiver screenOffReceiver;

	@Override
	public IBinder onBind(final Intent intent) {
		return new LockServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenOffReceiver = new ScreenOffReceiver();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
