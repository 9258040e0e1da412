/*
 * Dialog button handler whose only action is LMainActivity.exit; it does not stop playback or
 * downloads itself.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	FinishClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exit();
	}
}
