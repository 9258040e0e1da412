/*
 * Row view for one play-history entry, built on the shared book row. bind reads the HistorySource
 * payload and asks the play service whether this book is the one playing. The playing row shows
 * its live position and gets a delete action that stops playback first; other rows show the saved
 * episode and offset. The favorite button's label and tag come from a database lookup, and its
 * click listener relies on that tag.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.service.PlayService;

final class HistoryItemView extends BookItemView {

	public HistoryItemView(PlayHistoryView owner, Context context, ListView listView) {
		super(owner,context, listView);
		historyView = owner;
	}

	final PlayHistoryView historyView;

	/**
	 * These shared listeners are made once per row view and read the row's data at click time, so
	 * they stay valid across rebinds.
	 */
	View.OnClickListener openListener = new OpenBookClickListener(this);

	View.OnClickListener removeListener = new RemoveHistoryItemClickListener(
			this);

	@Override
	public final void bind(int position, ListItemData itemData,
			boolean selectMode) {
		super.bind(position, itemData, selectMode);
		// Local files get a suffix on the title so they can be told apart from network books with
		// the same name.
		if (((HistorySource) itemData.payload).sourceType == SourceType.SDCardFile) {
			this.titleView.setText(((HistorySource) itemData.payload).bookName
					+ "[\u672c\u5730]");
		} else {
			this.titleView
					.setText(((HistorySource) itemData.payload).bookName);
		}
		Book currentHistory = new Book();
		currentHistory.name = ((HistorySource) itemData.payload).bookName;
		if (PlayService.isCurrentItem(currentHistory,
				((HistorySource) itemData.payload).sourceType)) {
			this.playCountView.setText("\u6b63\u5728\u64ad\u653e:"
					+ NetUtils.formatTime(PlayService.getCurrentItem()
							.getPosition()));
			this.authorView.setText("\u70b9\u51fb\u8fdb\u5165\u67e5\u770b");
			this.playCountView.setTextColor(Color.BLUE);
		} else {
			this.playCountView.setTextColor(getContext().getResources()
					.getColor(R.color.text_color));
			// Index is zero-based and position is in milliseconds: index 2 and position 95500 show
			// episode 3 at 95 seconds, because integer division drops the remainder.
			this.playCountView.setText("\u4e0a\u6b21\u6536\u542c\u81f3\u7b2c"
					+ (1 + ((HistorySource) itemData.payload).index)
					+ "\u96c6" + ((HistorySource) itemData.payload).position
					/ 1000 + "\u79d2\u5904");
			this.authorView.setText("\u70b9\u51fb\u7ee7\u7eed\u6536\u542c");
		}
		this.actionButtons[0].setText("\u64ad\u653e\u5217\u8868");
		this.actionButtons[0].setOnClickListener(this.openListener);

		// The favorite button shows only for network books.
		if (((HistorySource) itemData.payload).sourceType == SourceType.NetBook)
			this.actionButtons[1].setVisibility(View.VISIBLE);
		else {
			this.actionButtons[1].setVisibility(View.GONE);
		}
		// A cursor with at least one row for the book id means the book is already a favorite; the
		// cursor is closed straight after the count.
		final Cursor aCursor = App.getInstance()
				.getBookDatabase()
				.getFavourCursor(
						((HistorySource) data.payload).bookId);
		boolean hasFavorite = false;
		if (aCursor != null) {
			if (aCursor.getCount() > 0) {
				hasFavorite = true;
			}
			aCursor.close();
		}
		if (hasFavorite) {
			this.actionButtons[1].setText("\u53d6\u6d88\u6536\u85cf");
		} else {
			this.actionButtons[1].setText("\u6536\u85cf");
		}
		// The tag hands the current state to FavoriteToggleClickListener, which flips it on each
		// click.
		actionButtons[1].setTag(hasFavorite);
		this.actionButtons[1]
				.setOnClickListener(new FavoriteToggleClickListener(this));
		this.actionButtons[2].setText("\u5220\u9664");
		// The row that is playing gets the delete listener that stops playback first; it keeps this
		// bind's book and item for its current-item check. Other rows are removed directly.
		if (PlayService.isCurrentItem(currentHistory,
				((HistorySource) itemData.payload).sourceType))
			this.actionButtons[2]
					.setOnClickListener(new DeleteHistoryItemClickListener(this,
							currentHistory, itemData));
		else
			this.actionButtons[2].setOnClickListener(this.removeListener);
	}
}
