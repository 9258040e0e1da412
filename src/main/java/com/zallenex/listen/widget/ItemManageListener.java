package com.zallenex.listen.widget;

import android.view.View;

import com.galritra.download.DownloadManager;

/**
 * Opens the download manager screen. It does not depend on the row's item.
 */
final class ItemManageListener implements View.OnClickListener {
	final PlayListItemView owner;

	ItemManageListener(PlayListItemView playlistitem) {
		owner = playlistitem;
	}

	@Override
	public final void onClick(View view) {
		DownloadManager.getInstance(owner.getContext())
				.showManagerActivity();
	}
}
