/*
 * Scroll-driven pager: it watches a ListView's scroll events and, when the last row is in view and
 * the scroll state changes, loads the next page through a LoadTask. Subclasses supply loading,
 * result handling and change notices. The loading flag admits one task at a time, currentPage
 * advances only after a successful load, and noMoreData together with footer removal stops paging
 * after a short page. reset restores the flags and footer for a fresh start.
 */
package com.seldetia.widget.list;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class ScrollLoader implements AbsListView.OnScrollListener {

	ListView listView;
	private View footerView;
	boolean loading;
	private boolean noMoreData;
	private boolean atBottom;
	private boolean scrolling;
	protected EmptyState emptyState;
	int currentPage;
	protected ListCallback callback;
	private LoadTask loadTask;

	/**
	 * Used for scroll-triggered pages. AsynListView.retry passes 20 explicitly.
	 */
	private int pageSize = 20;

	public ScrollLoader(ListView listView, EmptyState emptyState, View footer) {
		this.listView = listView;
		footerView = footer;
		loading = false;
		noMoreData = false;
		// Not selectable, so a tap on the loading row reaches no item listener with a null item.
		this.listView.addFooterView(footerView, null, false);
		this.listView.setOnScrollListener(this);
		this.emptyState = emptyState;
		// 0 means nothing has loaded yet, so the first scroll-triggered load asks for page 1.
		currentPage = 0;
		callback = null;
	}

	public abstract ArrayList loadData(int pageNum, int pageSize);

	public abstract void onDataLoaded(int pageNum, int pageSize, ArrayList list);

	public abstract void notifyDataChanged();

	public final void setCallback(ListCallback callback) {
		this.callback = callback;
	}

	public final void loadPage(int pageNum, int pageSize) {
		// A request made while a task runs is dropped, not queued.
		if (loading) {
			return;
		}
		else {
			loading = true;
			loadTask = new LoadTask(this, pageNum, pageSize);
			loadTask.execute(new Void[0]);
			return;
		}
	}

	public final boolean isScrolling() {
		return scrolling;
	}

	public final void markNoMoreData() {
		listView.removeFooterView(footerView);
		noMoreData = true;
	}

	public final void reset() {
		listView.removeFooterView(footerView);
		// Removing and then re-adding leaves exactly one footer, whether or not markNoMoreData
		// already took it away.
		listView.addFooterView(footerView, null, false);
		// currentPage is left unchanged here, so a fresh start should load page 1 explicitly, as
		// retry does.
		noMoreData = false;
		loading = false;
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public final void setCurrentPage(int page) {
		this.currentPage = page;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the visible rows reach the final item, footer included. For example, with 25
		// items and 10 visible from position 15, 15 + 10 equals 25.
		if(totalItemCount == firstVisibleItem + visibleItemCount) {
			atBottom = true;
		}else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked on every state change, including the start of a touch scroll, whenever the last
		// onScroll saw the bottom.
		if(atBottom && !noMoreData){
			loadPage(currentPage+1, pageSize);
		}
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (!scrolling && callback != null) {
					ListCallback callback1 = this.callback;
				}
				scrolling = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (scrolling && callback != null) {
					ListCallback callback1 = this.callback;
				}
				scrolling = false;
				// Rows are rebound when scrolling stops, so getItemView is called again with
				// isScrolling false.
				notifyDataChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (!scrolling && callback != null) {
					ListCallback callback1 = this.callback;
				}
				scrolling = true;
				break;
		}
	}
}
