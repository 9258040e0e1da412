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
		// Start and stop both do nothing when "opensuo" is false. The key defaults to true when
		// unset.
		if (prefStore.getBoolean("opensuo", true)) {
			context.startService(intent);
		}
	}

	public final void stop() {
		if (prefStore.getBoolean("opensuo", true)) {
			context.stopService(intent);
		}

	}
}
