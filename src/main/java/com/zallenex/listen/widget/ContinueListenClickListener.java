/*
 * Handles a favorite row's continue button by looking up the net-book history for the row's
 * current book name and launching the player with it.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.ui.PlayActivity;

final class ContinueListenClickListener implements View.OnClickListener {

	final FavoriteItemView outer;

	ContinueListenClickListener(FavoriteItemView itemView) {
		super();
		outer = itemView;
	}

	@Override
	public final void onClick(View v) {
		// Reads outer.data at click time, so a recycled row acts on the book it now shows.
		HistorySource history = App.getInstance().getBookDatabase()
				.findHistory(((Book) outer.data.payload).name, SourceType.NetBook);
		PlayActivity.launchWithDownload(outer.getContext(), history);
	}
}
