/*
 * Row view for a downloaded book. It fills the inherited title, count and author texts, wires the
 * first action button to play and the third to delete, and hides the second.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zallenex.listen.model.Book;

final class DownloadItemView extends BookItemView {
	View.OnClickListener playClickListener;
	View.OnClickListener deleteClickListener;
	final DownloadedBooksPanel panel;

	protected DownloadItemView(DownloadedBooksPanel panel, Context context,
			ListView listview) {
		super(panel, context, listview);
		// The listeners are built once per view and reused across bind calls, because they read
		// the row's current data through this view at click time.
		playClickListener = new PlayClickListener(this);
		deleteClickListener = new DeleteClickListener(this);
		this.panel = panel;
	}

	@Override
	public final void bind(int position, ListItemData data, boolean checkbox) {
		super.bind(position, data, checkbox);
		titleView.setText(((Book) data.payload).name);
		// For example, a count of 12 shows "已下载12集".
		playCountView.setText("已下载" + ((Book) data.payload).count + "集");
		authorView.setText("点击进入收听");
		actionButtons[0].setText("播放");
		actionButtons[0].setOnClickListener(playClickListener);
		actionButtons[1].setVisibility(View.GONE);
		actionButtons[2].setText("删除");
		actionButtons[2].setOnClickListener(deleteClickListener);
	}
}
