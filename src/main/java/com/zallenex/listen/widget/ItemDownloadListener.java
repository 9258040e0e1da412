package com.zallenex.listen.widget;

import android.view.View;

/**
 * Opens the chapter download dialog for the item bound at click time.
 */
final class ItemDownloadListener implements View.OnClickListener {
	final PlayListItemView owner;

	ItemDownloadListener(PlayListItemView playlistitem) {
		owner = playlistitem;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.showChapterDownloadDialog(owner.item.fileInfo);
	}
}
