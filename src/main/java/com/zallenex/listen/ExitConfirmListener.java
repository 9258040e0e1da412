/*
 * Positive button of the exit dialog that ExitDialogCallback sets up; it calls exit on the
 * activity that the callback holds.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ExitDialogCallback owner;

	ExitConfirmListener(ExitDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.exit();
	}
}
