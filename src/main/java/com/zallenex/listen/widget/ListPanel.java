/*
 * Base panel that holds a list of ListItemData rows and drives an action bar. A short press
 * toggles a row's check in selection mode and plays the row otherwise, while a long press enters
 * selection mode. updateButtons rebuilds the bar's labels and visibility only while the panel is
 * active.
 */
package com.zallenex.listen.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.seldetia.widget.list.EmptyListView;
import com.zallenex.listen.net.Logger;

public abstract class ListPanel extends FrameLayout implements
		android.view.View.OnClickListener {

	public ListItemAdapter adapter;
	public EmptyListView listView;
	protected ActionBar actionBar;
	protected boolean active = false;
	protected boolean selectionMode = false;
	/**
	 * This is shown in the second button's label; updateButtons reads this value, which is set
	 * only through setSelectedCount, rather than calling countSelected.
	 */
	private int selectedCount;

	public ListPanel(Context context, ActionBar bar) {
		super(context);
		actionBar = bar;
		listView = new ListItemClickHandler(this, getContext());
		addView(listView);
		adapter = new ListItemAdapter(this, getContext(),
				listView.getListView());
		listView.getListView().setAdapter(adapter);
		adapter.registerDataSetObserver(new DataChangeObserver(this));
	}

	private void refreshView() {
		updateButtons();
		adapter.notifyDataSetChanged();
	}

	public abstract BookItemView createItemView(Context context,
			ListView listView);

	public final int countSelected() {
		int total = 0;
		if (adapter != null) {
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				if (((ListItemData) adapter.getItem(i)).checked)
					total++;
			}

		}
		return total;
	}

	protected final void onItemPressed(ListItemAdapter adapter, int position) {
		if (selectionMode) {
			boolean flag = !((ListItemData) adapter.getItem(position)).checked;
			((ListItemData) adapter.getItem(position)).checked = flag;
			adapter.notifyDataSetChanged();
		} else {
			playItem(adapter, position);
		}
	}

	/**
	 * A long press turns selection mode on, with the pressed row checked.
	 */
	protected final void onItemLongPressed(ListItemAdapter adapter, int position) {
		selectionMode = true;
		((ListItemData) adapter.getItem(position)).checked = true;
		refreshView();
	}

	protected final void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	public void activate() {
		active = true;
		actionBar.firstButton.setOnClickListener(this);
		actionBar.secondButton.setOnClickListener(this);
		updateButtons();
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		updateButtons();
	}

	protected abstract void playItem(ListItemAdapter itemAdapter,
			int position);

	public final void deactivate() {
		active = false;
	}

	public abstract void onActionClicked();

	/**
	 * Does nothing while the panel is inactive, so a panel that is not shown never changes the
	 * action bar.
	 */
	protected void updateButtons() {
		if (active)
			if (selectionMode) {
				actionBar.secondButton.setVisibility(View.VISIBLE);
				actionBar.tabGroup.setVisibility(View.INVISIBLE);
				actionBar.firstButton.setText("取消");
				actionBar.secondButton.setText("删除(" + selectedCount + ")");
			} else {
				actionBar.secondButton.setVisibility(View.INVISIBLE);
				actionBar.tabGroup.setVisibility(View.VISIBLE);
				actionBar.firstButton.setText("清空");
			}
	}

	@Override
	public void onClick(View view) {
		Logger.log("onClick");
		// In selection mode the first button leaves that mode; outside it, the bar is refreshed
		// and the subclass action runs. Any other view runs the action in selection mode, and
		// otherwise finishes the hosting activity when the context is one.
		if (view.getId() == actionBar.firstButton.getId())
			if (selectionMode) {
				// The check flags are kept, because leaving selection mode does not uncheck any
				// row.
				selectionMode = false;
				refreshView();
			} else {
				refreshView();
				onActionClicked();
			}
		else if (selectionMode)
			onActionClicked();
		else if (getContext() instanceof Activity)
			((Activity) getContext()).finish();
	}
}
