package com.zallenex.listen.widget;

import android.database.DataSetObserver;

/**
 * Refreshes the download button's count whenever the adapter data changes.
 */
final class DataChangeObserver2 extends DataSetObserver {

	final DownloadListView outer;

	DataChangeObserver2(DownloadListView downloadlistview) {
		super();
		outer = downloadlistview;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		outer.downloadButton.setText("下载(" + outer.getSelectedCount() + ")");
	}

}
