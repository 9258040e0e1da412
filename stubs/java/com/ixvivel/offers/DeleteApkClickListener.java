package com.ixvivel.offers;

import android.content.DialogInterface;

/** Stand-in for the ad SDK's "delete package" button of the install dialog. */
final class DeleteApkClickListener implements DialogInterface.OnClickListener {
	final InstallDialogRunnable installDialog;

	DeleteApkClickListener(InstallDialogRunnable installDialog) {
		this.installDialog = installDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		installDialog.apkFile.delete();
	}
}
