/*
 * Hosts the book list and drives its two header buttons. The manage button first enters edit mode,
 * then in edit mode asks for confirmation before deleting the checked items; the back button
 * leaves edit mode, or finishes the hosting activity. Labels follow editMode and selectedCount,
 * which the data set observer and row checkboxes keep current.
 */
package com.zallenex.listen.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zallenex.listen.widget.ListItemData;
import com.seldetia.widget.list.EmptyListView;

final class BookListLayout extends FrameLayout implements View.OnClickListener,
		AbsListView.OnScrollListener {
	final LCPlayActivity activity;
	protected Button backButton;
	protected Button manageButton;
	protected boolean scrolling = false;
	protected boolean editMode = false;

	EmptyListView listView;
	BookAdapter adapter;

	public BookListLayout(LCPlayActivity activity, Context context,
			Button manageButton, Button backButton) {
		super(context);
		this.activity = activity;
		this.manageButton = manageButton;
		this.backButton = backButton;

		listView = new BookListView(this, context, activity);
		listView.getListView().setOnScrollListener(this);
		addView(listView);

		adapter = new BookAdapter(this, getContext(), listView.getListView());
		listView.getListView().setAdapter(adapter);

		// Every notifyDataSetChanged, including row-click toggles and removals after deletion,
		// recounts the checked items through this observer.
		adapter.registerDataSetObserver(new SelectionCountObserver(this,
				activity));
	}

	/**
	 * Labels switch for the new mode first; the notify then redraws rows with or without
	 * checkboxes, and the observer relabels again with a fresh count.
	 */
	private void refreshList() {
		updateButtons();
		adapter.notifyDataSetChanged();
	}

	private void updateButtons() {
		if (editMode) {
			manageButton.setText("删除(" + selectedCount + ")");
			backButton.setText("取消");
		} else {
			manageButton.setText("管理");
			backButton.setText("返回");
		}
	}

	/**
	 * Walks the adapter from the last index down to 0, counting items whose checked flag is set;
	 * returns 0 when there is no adapter or the list is empty.
	 */
	public final int countSelected() {
		int count = 0;
		if (adapter != null) {
			int index = adapter.getCount() - 1;
			while (index >= 0) {
				if (((ListItemData) adapter.getItem(index)).checked)
					count++;
				index--;
			}
		}
		return count;
	}

	private int selectedCount;

	public final void setSelectedCount(int count) {
		selectedCount = count;
		updateButtons();
	}

	public final void bindListeners() {
		manageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateButtons();
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == manageButton.getId())
			if (editMode) {
				// With nothing checked a toast is shown and no dialog opens.
				if (countSelected() == 0) {
					activity.showToast("没有任何选中项");
				} else {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
							getContext());
					builder.setTitle("警告");
					builder.setMessage("此操作同时会删除该书所有本地文件，确定删除？");
					builder.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DeleteConfirmListener(
							this));
					builder.show();
				}
			} else {
				editMode = true;
				refreshList();
			}
		else if (editMode) {
			// Any click not from the manage button acts as back; leaving edit mode keeps the
			// items' checked flags as they are.
			editMode = false;
			refreshList();
		} else if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Tracks only whether scrolling is in progress.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			scrolling = false;
			break;

		case SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;

		case SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}

}
