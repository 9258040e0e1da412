/*
 * Toggles a history row's book in or out of favorites, using the button's Boolean tag as the
 * current state.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.HistorySource;

final class FavoriteToggleClickListener implements View.OnClickListener {

	FavoriteToggleClickListener(HistoryItemView holder) {
		this.holder = holder;
	}

	final HistoryItemView holder;

	@Override
	public final void onClick(View view) {
		final Boolean hasFavorite = (Boolean) view.getTag();
		// The tag must already have been set by the row's bind, since a missing tag cannot be
		// unboxed here.
		if (hasFavorite) {
			App.getInstance()
					.getBookDatabase()
					.deleteFavour(
							((HistorySource) holder.data.payload).bookId);
			holder.actionButtons[1].setText("\u6536\u85cf");
		} else {
			App.getInstance()
					.getBookDatabase()
					.saveFavour(
							((HistorySource) holder.data.payload).bookId,
							((HistorySource) holder.data.payload).bookName,
							((HistorySource) holder.data.payload).largeName,
							"");
			holder.actionButtons[1].setText("\u53d6\u6d88\u6536\u85cf");
		}
		// Storing the negated state keeps the tag in step with the database for the next click.
		view.setTag(!hasFavorite);
	}

}
