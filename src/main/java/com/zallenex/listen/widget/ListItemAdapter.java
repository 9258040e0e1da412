package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class ListItemAdapter extends ArrayAdapter {
	final ListPanel	owner;
	public ListView	listView;

	public ListItemAdapter(ListPanel owner, Context context, ListView listView) {
		super(context, 0);
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is. Only a missing row is built, and the owner's
		// createItemView must return a BookItemView or the cast below fails.
		if (convertView == null)
			convertView = owner.createItemView(getContext(), listView);

		BookItemView itemView = (BookItemView) convertView;

		// 绑定数据
		itemView.bind(position, (ListItemData) getItem(position), owner.selectionMode);

		return convertView;
	}
}
