/*
 * Relative layout holding a ListView and a centered empty-state view, which the ListView shows in
 * its own place whenever it has no items. Subclasses extend initViews to add their own parts.
 * Because initViews runs from the constructor, overriding code runs before subclass field
 * initializers.
 */
package com.seldetia.widget.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallenex.listen.R;

public abstract class EmptyListView extends RelativeLayout implements AdapterView.OnItemClickListener {

	public ListView listView;
	public EmptyState emptyState;

	public EmptyListView(Context context) {
		this(context, null);
	}

	public EmptyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initViews has to create listView, because the next line dereferences it.
		initViews();
		this.listView.setCacheColorHint(Color.TRANSPARENT);
	}

	protected void initViews() {
		this.listView = new ListView(getContext());
		this.listView.setOnItemClickListener(this);
		this.emptyState = new EmptyStateView(this, View.inflate(getContext(), R.layout.listview_loading, null));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The empty state is added first, so the list added after it is drawn above it.
		addView(emptyState.getView(), params);

		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(listView, params);
		// The ListView now switches the empty state's visibility itself as its adapter gains or
		// loses items.
		listView.setEmptyView(emptyState.getView());
	}

	/**
	 * Does nothing here. AsynListView overrides it to reload page 1, and the refresh button calls
	 * it.
	 */
	public void retry() {

	}

	public final ListView getListView() {
		return listView;
	}

	public final EmptyState getEmptyState() {
		return emptyState;
	}
}
