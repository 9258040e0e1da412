/*
 * One checkable row of the download list, bound to a shared ListItem. Clicking the row flips the
 * checkbox, and the checkbox callback writes item.selected and rewrites the owner's button label
 * directly, without an adapter notification.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.model.BookInfo;

final class ListItemView extends LinearLayout implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	final DownloadListView owner;
	ListItem item;
	TextView titleView;
	TextView sizeView;
	CheckBox checkBox;
	int position;

	public ListItemView(DownloadListView downloadlistview, Context context) {
		super(context);
		owner = downloadlistview;
		inflate(getContext(), R.layout.download_item, this);
		titleView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.size);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
	}

	public final void bind(int pos, ListItem data) {
		item = data;
		position = pos;
		BookInfo info = data.fileInfo;
		setTag(Integer.valueOf(data.fileInfo.fileId));
		// The listener is detached while the reused checkbox takes the new row's state, so binding
		// does not run onCheckedChanged and rewrite the label.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setTag(Integer.valueOf(pos));
		checkBox.setChecked(data.selected);
		checkBox.setOnCheckedChangeListener(this);
		titleView.setText(info.fileName);
		sizeView.setText("文件大小:" + info.fileSize);
		setOnClickListener(this);
		setBackgroundResource(android.R.drawable.list_selector_background);
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean check) {
		item.selected = check;
		owner.downloadButton.setText("下载(" + owner.getSelectedCount() + ")");
	}

	@Override
	public final void onClick(View view) {
		// Toggling from item.selected rather than the box keeps the model as the source; the
		// change flows back through onCheckedChanged.
		checkBox.setChecked(!this.item.selected);
	}

}
