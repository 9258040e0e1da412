/*
 * Deletes the clicked row's history entry by book id and rebuilds the list; the row for the
 * playing book uses the listener that stops playback first.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.HistorySource;

final class RemoveHistoryItemClickListener implements View.OnClickListener {

	RemoveHistoryItemClickListener(HistoryItemView holder) {
		this.holder = holder;
	}

	final HistoryItemView holder;

	@Override
	public final void onClick(View view) {
		App.getInstance().getBookDatabase()
				.deleteHistory(((HistorySource) holder.data.payload).bookId);
		holder.historyView.reloadHistory();
	}

}
