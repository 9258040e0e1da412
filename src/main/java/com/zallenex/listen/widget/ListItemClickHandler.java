package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.seldetia.widget.list.EmptyListView;

/**
 * Routes list item clicks to the owner together with its adapter; the clicked view and row id are
 * not used.
 */
final class ListItemClickHandler extends EmptyListView {
	final ListPanel	owner;

	ListItemClickHandler(ListPanel owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onItemPressed(owner.adapter, position);
	}
}
