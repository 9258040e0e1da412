/*
 * Dialog button handler that only calls LMainActivity.exit, with no service stopped here.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	QuitClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.exit();
	}
}
