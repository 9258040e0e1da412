/*
 * Abstract paged list view: subclasses supply one page of items and the row view, and this class
 * wires a ScrollLoader that fetches pages in the background and feeds an array adapter. initViews
 * runs from the base constructor and creates the adapter, then the loader with a loading footer,
 * then attaches the adapter. Page 1 replaces the adapter's content and later pages append to it.
 */
package com.seldetia.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zallenex.listen.R;

import java.util.ArrayList;

public abstract class AsynListView extends EmptyListView implements AdapterView.OnItemClickListener {
	public AsynListAdapter adapter;
	protected ScrollLoader loader;

	public AsynListView(Context context) {
		this(context, null);
	}

	public AsynListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsynListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * isScrolling is true while the list is touch-scrolled or flinging, and false once it is idle.
	 */
	protected abstract View getItemView(int position, View convertView, boolean isScrolling);

	/**
	 * Called off the main thread. Returning null marks a failure, which on page 1 shows the
	 * network error state.
	 */
	protected abstract ArrayList fetchPage(int pageNum, int pageSize);

	public void onDataLoaded(int pageNum, int pageSize, ArrayList list) {
		// Page 1 is a fresh load, so old rows are dropped first. A null list on page 1 still
		// clears.
		if (pageNum == 1) {
			adapter.clear();
		}
		if (list != null) {
			for (Object object : list) {
				adapter.add(object);
			}
		}
	}

	public final void setCallback(ListCallback callback) {
		loader.setCallback(callback);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter = new AsynListAdapter(this, getContext());
		loader = new AsynListHelper(this, listView, emptyState, View.inflate(getContext(), R.layout.list_view_footer_loading_bar, null));
		listView.setAdapter(adapter);
	}

	/**
	 * 重置列表。
	 */
	public final void reset() {
		// Only cancels and resets paging state. No new load starts until retry or loadPage is
		// called.
		loader.reset();
		adapter.clear();
	}

	public final ArrayAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public void retry() {
		// Always restarts at page 1 with 20 items. The call is ignored while another load is
		// running.
		loader.loadPage(1, 20);
	}
}
