/*
 * Renders one favorite book row. With saved history it offers resuming, otherwise the play list,
 * and it always offers a remove-from-favorites button. bind runs on each reuse, so it rewrites the
 * texts and listeners of the first two buttons every time and hides the third.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;

final class FavoriteItemView extends BookItemView {

	final FavoritesView favoritesView;

	protected FavoriteItemView(FavoritesView favoritesview,
			Context context, ListView listView) {
		super(favoritesview, context, listView);
		favoritesView = favoritesview;
	}

	/**
	 * One listener per row view; each reads the currently bound row at click time.
	 */
	View.OnClickListener continueListener = new ContinueListenClickListener(
			this);
	View.OnClickListener addListener = new PlayButtonClickListener(
			this);

	View.OnClickListener cancelListener = new DeleteBookClickListener(
			this);

	@Override
	public final void bind(int position, ListItemData data, boolean selectMode) {
		super.bind(position, data, selectMode);
		Book book = (Book) data.payload;
		this.titleView.setText(book.name);
		HistorySource history = App.getInstance().getBookDatabase()
				.findHistory(book.name, SourceType.NetBook);
		// Example: history index 4 and position 125000 show 第5集125秒处, since index is zero-based
		// and position is divided by 1000.
		if (history != null) {
			this.playCountView.setText("上次收听至第" + (history.index + 1) + "集"
					+ history.position / 1000 + "秒处");
			this.authorView.setText("点击继续收听");
			this.actionButtons[0].setText("继续收听");
			this.actionButtons[0].setOnClickListener(continueListener);

		} else {
			this.playCountView.setText("无收听记录");
			this.authorView.setText("播放列表");
			this.actionButtons[0].setText("播放列表");
			// Both branches set button 0's listener, so a recycled row never keeps the other
			// branch's handler.
			this.actionButtons[0].setOnClickListener(addListener);

		}
		this.actionButtons[1].setText("取消收藏");
		this.actionButtons[1].setOnClickListener(cancelListener);
		this.actionButtons[2].setVisibility(View.GONE);

	}

}
