/*
 * Keeps the download button label at "下载(n)" by recounting selected rows whenever the list adapter
 * reports a data change.
 */
package com.zallenex.listen.widget;

import android.database.DataSetObserver;

final class DownloadCountObserver extends DataSetObserver {

	final DownloadListView outer;

	DownloadCountObserver(DownloadListView downloadlistview) {
		super();
		outer = downloadlistview;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		outer.downloadButton.setText("下载(" + outer.getSelectedCount() + ")");
	}

}
