package com.stats.event;

import android.content.Context;

/** Stand-in for an analytics SDK's event call; nothing is sent. */
public final class StatService {
	private StatService() {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
