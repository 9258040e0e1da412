package com.zallenex.listen.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.seldetia.widget.list.EmptyListView;

/**
 * Routes list item clicks to the owner together with its adapter, and long clicks on the downloaded
 * books panel, whose selection delete removes only the checked rows; the clicked view and row id
 * are not used.
 */
final class ListItemClickHandler extends EmptyListView implements AdapterView.OnItemLongClickListener {
	final ListPanel	owner;

	ListItemClickHandler(ListPanel owner, Context context) {
		super(context);
		this.owner = owner;
		if (owner instanceof DownloadedBooksPanel)
			listView.setOnItemLongClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.onItemPressed(owner.adapter, position);
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		owner.onItemLongPressed(owner.adapter, position);
		return true;
	}
}
