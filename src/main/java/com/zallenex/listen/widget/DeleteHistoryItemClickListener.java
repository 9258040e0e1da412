/*
 * Deletes a history entry that may be the one now playing. When the service reports this book and
 * source type as current, playback is stopped first; then the database row is deleted and the list
 * is rebuilt.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.service.PlayService;

final class DeleteHistoryItemClickListener implements View.OnClickListener {

	DeleteHistoryItemClickListener(HistoryItemView holder, Book currentHistory,
			ListItemData itemData) {
		this.holder = holder;
		this.playItem = currentHistory;
		this.item = itemData;
	}

	final HistoryItemView holder;

	final Book playItem;
	
	final ListItemData item;

	@Override
	public final void onClick(View view) {
		// The check uses the book and item captured when bind created this listener, while the
		// delete reads the row's data at click time.
		if (PlayService.isCurrentItem(playItem,
				((HistorySource) item.payload).sourceType)) {
			PlayService.sendStop(holder.getContext());
		}
		App.getInstance().getBookDatabase()
				.deleteHistory(((HistorySource) holder.data.payload).bookId);
		holder.historyView.reloadHistory();
	}

}
