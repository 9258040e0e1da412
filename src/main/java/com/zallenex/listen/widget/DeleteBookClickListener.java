/*
 * Deletes the favorite whose book id is in the clicked row's Book payload, then has the favorites
 * view reload its list.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;

final class DeleteBookClickListener implements View.OnClickListener {

	DeleteBookClickListener(FavoriteItemView itemView) {
		this.itemView = itemView;
	}

	final FavoriteItemView itemView;

	@Override
	public final void onClick(View view) {
		App.getInstance().getBookDatabase()
				.deleteFavour(((Book) itemView.data.payload).id);
		itemView.favoritesView.loadFavorites();

	}

}
