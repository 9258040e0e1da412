/*
 * Dialog button handler that sets the app-wide loadImages flag to true; ClearFlagClickListener
 * sets it to false.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class SetFlagClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	SetFlagClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		App.getInstance().loadImages = true;
	}
}
