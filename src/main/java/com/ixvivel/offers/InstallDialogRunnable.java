/*
 * Builds and shows a three-button alert dialog for an offer's APK file. The positive, neutral and
 * negative buttons each get this runnable through InstallConfirmListener, DeleteApkClickListener
 * and CancelClickListener, which read its activity, offer and apkFile fields.
 */
package com.ixvivel.offers;

import java.io.File;

final class InstallDialogRunnable implements Runnable {

	final OffersActivity activity;
	final com.ixvivel.download.ApkInfo offer;
	final File apkFile;

	InstallDialogRunnable(OffersActivity offersactivity, com.ixvivel.download.ApkInfo apkinfo, File file) {
		activity = offersactivity;
		offer = apkinfo;
		apkFile = file;
	}

	@Override
	public final void run() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle("\u6E29\u99A8\u63D0\u793A");
		builder.setMessage("\u8BE5\u7A0B\u5E8F\u5B89\u88C5\u6587\u4EF6\u5DF2\u5B58\u5728\u4E8E/sdcard/download/\u76EE\u5F55\u4E0B\uFF0C\u60A8\u53EF\u4EE5\u76F4\u63A5\u5B89\u88C5\u6216\u5220\u9664\u5B89\u88C5\u5305\uFF01");
		builder.setPositiveButton("\u76F4\u63A5\u5B89\u88C5", new InstallConfirmListener(this));
		builder.setNeutralButton("\u5220\u9664\u5B89\u88C5\u5305", new DeleteApkClickListener(this));
		builder.setNegativeButton("\u53D6\u6D88", new CancelClickListener(this));
		// show both creates and displays the dialog; nothing is installed or deleted until the
		// user taps a button.
		builder.show();
	}
}
