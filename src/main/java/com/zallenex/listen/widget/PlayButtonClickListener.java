package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.PlayActivity;

final class PlayButtonClickListener implements View.OnClickListener {

	PlayButtonClickListener(FavoriteItemView itemView) {
		this.itemView = itemView;
	}

	final FavoriteItemView itemView;

	@Override
	public final void onClick(View view) {
		// The payload is read at click time from the row's current data and must be a Book.
		PlayActivity.launchWithBook(itemView.getContext(),
				(Book) itemView.data.payload);
	}

}
