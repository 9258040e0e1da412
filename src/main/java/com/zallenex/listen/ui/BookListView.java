/*
 * The list inside BookListLayout that handles item clicks: in edit mode a click flips the item's
 * checked flag, otherwise the activity plays the book by its file name.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.widget.ListItemData;
import com.seldetia.widget.list.EmptyListView;

final class BookListView extends EmptyListView {
	final  BookListLayout parent;
	final LCPlayActivity activity;

	BookListView(BookListLayout parent, Context context, LCPlayActivity activity) {
		super(context);
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		if (parent.editMode) {
			((ListItemData) parent.adapter.getItem(position)).checked = !((ListItemData) parent.adapter
					.getItem(position)).checked;
			// Notifying the adapter also fires the selection observer, so the delete count
			// updates.
			parent.adapter.notifyDataSetChanged();
		} else {
			parent.activity.playByName(((BookFileInfo) ((ListItemData) parent.adapter
					.getItem(position)).payload).fileName);
		}
	}
}
