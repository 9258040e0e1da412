package com.analytics.agent;

import android.content.Context;

/** Stand-in for an analytics SDK's page hooks; nothing is sent. */
public final class StatsAgent {
	private StatsAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
