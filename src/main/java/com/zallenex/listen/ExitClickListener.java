/*
 * Dialog button handler that closes through LMainActivity.exit, without stopping playback or
 * downloads itself.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	ExitClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exit();
	}
}
