/*
 * Click handler that finishes the download-source activity it was given, closing that screen
 * whatever view was clicked.
 */
package com.zallenex.listen.ui;

import android.view.View;

final class DownloadSourceCloseListener implements android.view.View.OnClickListener {
	final DownloadSourceFileActivity activity;

	DownloadSourceCloseListener(
			DownloadSourceFileActivity downloadsourcefileactivity) {
		super();
		this.activity = downloadsourcefileactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
