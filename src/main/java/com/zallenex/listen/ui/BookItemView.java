/*
 * One book row: bind fills it with a numbered title, a size or now-playing label, and a checkbox
 * shown only in edit mode. Ticking the box writes the item's checked flag and makes the parent
 * layout recount, which relabels its delete button.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.widget.ListItemData;

final class BookItemView extends LinearLayout implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final BookListLayout parent;

	protected int position;
	protected ListItemData item;
	protected boolean editMode;

	public ImageView playingIcon;
	public TextView titleView;
	public TextView sizeView;
	public CheckBox checkBox;

	public BookItemView(BookListLayout bookListLayout, Context context) {
		super(context);
		this.parent = bookListLayout;

		inflate(getContext(), R.layout.item_book, this);
		playingIcon = (ImageView) findViewById(R.id.play);
		titleView = (TextView) findViewById(R.id.tv_title);
		sizeView = (TextView) findViewById(R.id.tv_des);
		checkBox = (CheckBox) findViewById(R.id.tv_title_number);
	}

	public final void bind(int pos, ListItemData itemData,
			boolean isEditMode) {
		position = pos;
		item = itemData;
		editMode = isEditMode;
		// The listener is detached while the new item's state is restored, so a recycled row does
		// not write that value into the item or trigger a recount.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(item.checked);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		// Positions start at 0, so position 0 shows as "1." followed by the title.
		titleView.setText((position + 1) + "." + ((BookFileInfo) itemData.payload).title);
		if (isEditMode) {
			playingIcon.setVisibility(View.GONE);
			sizeView.setText("文件大小:"
					+ Formatter.formatFileSize(getContext(),
							((BookFileInfo) itemData.payload).fileSize));
		} else {
			playingIcon.setVisibility(View.GONE);
			// Outside edit mode the playing icon and label appear only for the file the service
			// reports as current, matched by file name as an SD card source.
			if (PlayService.isCurrentTitle(
					((BookFileInfo) itemData.payload).fileName,
					SourceType.SDCardFile)) {
				sizeView.setText("正在播放...");
				playingIcon.setVisibility(View.VISIBLE);
			} else {
				sizeView.setText("文件大小:"
						+ Formatter.formatFileSize(getContext(),
								((BookFileInfo) itemData.payload).fileSize));
			}
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		item.checked = isChecked;
		parent.setSelectedCount(parent.countSelected());
	}
}
