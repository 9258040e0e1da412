/*
 * Opens BrowserActivity at the base directory read from the app settings at click time, so a
 * changed setting takes effect on the next click.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.ui.BrowserActivity;

final class BrowserOpenListener implements View.OnClickListener {
	final DownloadedBooksPanel owner;

	BrowserOpenListener(DownloadedBooksPanel downloadedBooksPanel) {
		owner = downloadedBooksPanel;
	}

	@Override
	public final void onClick(View view) {
		BrowserActivity.start(owner.getContext(), App.getInstance()
				.getSettings().getBaseDir());
	}
}
