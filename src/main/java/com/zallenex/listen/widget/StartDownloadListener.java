/*
 * Confirm handler of the download dialog: it starts a download for each ListItem still selected
 * when the button is pressed, shows a toast, and closes the host screen if the list sits in an
 * Activity.
 */
package com.zallenex.listen.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zallenex.listen.App;

final class StartDownloadListener implements DialogInterface.OnClickListener {

	final DownloadListView outer;

	StartDownloadListener(DownloadListView downloadlistview) {
		super();
		outer = downloadlistview;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		int count = outer.getAdapter().getCount() - 1;
		for (int i = 0; i <= count; i++) {
			if (((ListItem) outer.getAdapter().getItem(i)).selected) {
				App.getInstance().startDownload(
						((ListItem) outer.getAdapter().getItem(i)).fileInfo);
			}
		}
		Toast.makeText(outer.getContext(), "开始下载...", Toast.LENGTH_SHORT).show();
		// Any other context type leaves the screen open.
		if (outer.getContext() instanceof Activity) {
			((Activity) outer.getContext()).finish();
		}
	}

}
