/*
 * Dialog button handler that sets the app-wide loadImages flag to false; SetFlagClickListener sets
 * it back to true.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class ClearFlagClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	ClearFlagClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		App.getInstance().loadImages = false;
	}
}
