package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.PlayActivity;

final class PlayButtonClickListener implements View.OnClickListener {

	PlayButtonClickListener(FavoriteItemView adapter) {
		this.task = adapter;
	}

	final FavoriteItemView task;

	@Override
	public final void onClick(View view) {
		// The payload is read at click time from the adapter's current data and must be a Book.
		PlayActivity.launchWithBook(task.getContext(),
				(Book) task.data.payload);
	}

}
