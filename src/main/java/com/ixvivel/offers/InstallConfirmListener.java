/*
 * Positive-button handler for the dialog built by InstallDialogRunnable. It ignores the button
 * index and passes that runnable's activity, offer and APK file to OffersActivity.installApk.
 */
package com.ixvivel.offers;

import android.content.DialogInterface;

final class InstallConfirmListener implements android.content.DialogInterface.OnClickListener {

	final InstallDialogRunnable installDialog;

	InstallConfirmListener(InstallDialogRunnable installdialogrunnable) {
		installDialog = installdialogrunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OffersActivity.installApk(installDialog.activity, installDialog.offer, installDialog.apkFile);
	}
}
