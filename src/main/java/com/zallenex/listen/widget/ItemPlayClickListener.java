/*
 * Opens the play screen for the Book stored as the clicked view's tag; NetBookListView sets that
 * tag on each row's author text.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.PlayActivity;

final class ItemPlayClickListener implements View.OnClickListener {
	final NetBookListView	owner;

	ItemPlayClickListener(NetBookListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Book book = (Book) view.getTag();

		// 进入播放界面
		PlayActivity.launchWithBook(owner.getContext(), book);
	}
}
