package com.ixvivel.offers;

import android.content.DialogInterface;

/** Stand-in for the ad SDK's "cancel" button of the install dialog. */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final InstallDialogRunnable installDialog;

	CancelClickListener(InstallDialogRunnable installDialog) {
		this.installDialog = installDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
