package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;

final class DeleteBookClickListener implements View.OnClickListener {

	DeleteBookClickListener(FavoriteItemView adapter) {
		this.task = adapter;
	}

	final FavoriteItemView task;

	@Override
	public final void onClick(View view) {
		// Removes the favorite by book id, then rebuilds the list from the database so the row
		// disappears.
		App.getInstance().getBookDatabase()
				.deleteFavour(((Book) task.data.payload).id);
		task.owner4.loadFavorites();

	}

}
