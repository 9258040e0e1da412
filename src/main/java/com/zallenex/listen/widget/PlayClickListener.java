/*
 * Play button of a downloaded-book row; it starts LCPlayActivity with the Book the row holds at
 * click time, not the one it held at bind time.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.LCPlayActivity;

final class PlayClickListener implements View.OnClickListener {

	final DownloadItemView owner;

	PlayClickListener(DownloadItemView downloaditemview) {
		owner = downloaditemview;
	}

	@Override
	public final void onClick(View view) {
		LCPlayActivity.startWithSong(owner.getContext(),
				(Book) owner.data.payload);
	}
}
