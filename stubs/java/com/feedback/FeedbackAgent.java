package com.feedback;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for a feedback SDK's screen; no feedback service exists here, so it says so. */
public final class FeedbackAgent {
	private FeedbackAgent() {
	}

	public static void startFeedback(Context context) {
		Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
