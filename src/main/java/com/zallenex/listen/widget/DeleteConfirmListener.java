/*
 * Positive-button handler of the delete dialog; each confirmation starts a fresh
 * DeleteDownloadsTask, since an AsyncTask instance can run only once.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DownloadedBooksPanel owner;

	DeleteConfirmListener(DownloadedBooksPanel downloadedBooksPanel) {
		owner = downloadedBooksPanel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteDownloadsTask(owner).execute();
	}
}
