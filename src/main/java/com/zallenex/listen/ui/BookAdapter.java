/*
 * Feeds book rows to the list owned by BookListLayout, reusing a recycled BookItemView when one is
 * passed and binding each row to its ListItemData and the layout's current edit mode.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallenex.listen.widget.ListItemData;

public final class BookAdapter extends ArrayAdapter {
	final BookListLayout layout;

	public ListView listView;

	public BookAdapter(BookListLayout layout, Context context,
			ListView listView) {
		// Resource id 0 is passed because getView builds its own rows and never inflates one.
		super(context, 0);
		this.layout = layout;
		this.listView = listView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookItemView itemView;
		if (convertView == null) {
			itemView = new BookItemView(layout, getContext());
		} else {
			itemView = (BookItemView)convertView;
		}
		itemView.bind(position, (ListItemData) getItem(position), layout.editMode);

		return itemView;
	}
}
