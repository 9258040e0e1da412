package com.a.a;

import android.content.Context;

import com.analytics.agent.StatsAgent;

/** Stand-in for an analytics SDK's page hooks (b: pause, c: resume), the same as StatsAgent. */
public final class a_2 {
	private a_2() {
	}

	public static void b(Context context) {
		StatsAgent.onPause(context);
	}

	public static void c(Context context) {
		StatsAgent.onResume(context);
	}
}
