/*
 * Rescans the panel's downloads when the download-completed broadcast arrives and ignores any
 * other action.
 */
package com.zallenex.listen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	final DownloadedBooksPanel owner;

	private DownloadCompleteReceiver(DownloadedBooksPanel panel) {
		owner = panel;
	}

	/**
	 * The byte parameter is unused; it only gives the panel a package-visible way to construct the
	 * receiver.
	 */
	DownloadCompleteReceiver(DownloadedBooksPanel panel, byte byte0) {
		this(panel);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.galritra.download.action.DOWNLOAD_COMPLETED".equals(intent
				.getAction()))
			owner.scanDownloads();
	}
}
