/*
 * Positive button handler for the clear-favorites dialog; confirming calls refreshView, which
 * deletes every favorite from the database and the list.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

	final FavoritesView outer;

	ClearConfirmListener(FavoritesView favoritesview) {
		super();
		outer = favoritesview;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		outer.refreshView();
	}
}
