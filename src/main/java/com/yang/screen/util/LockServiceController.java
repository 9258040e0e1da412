package com.yang.screen.util;

import android.content.Context;
import android.content.Intent;

import com.yang.screen.service.LockService;
import com.pelvador.a.PrefStore;

public final class LockServiceController {
	private Context context;
	private PrefStore prefStore;
	private Intent intent;

	public LockServiceController(final Context context) {
		this.context = context;
		prefStore = new PrefStore(context);
		intent = new Intent();
		intent.setClass(context, LockService.class);
	}

	public final void start() {
		// Start does nothing when "opensuo" is false. The key defaults to true when unset.
		if (prefStore.getBoolean("opensuo", true)) {
			context.startService(intent);
		}
	}

	public final void stop() {
		// Not gated by "opensuo", so a service started before the switch was turned off still ends.
		context.stopService(intent);

	}
}
