package com.ixvivel.offers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;

/**
 * Stand-in for the ad SDK's offer list view: a progress bar while OffersLoadTask runs, then the
 * offers of OfferLists (a tap goes to OfferClickListener), or the empty text when none came.
 */
final class OffersView extends LinearLayout {
	final Context context;
	final View progressView;
	boolean hideProgress;
	private final ListView listView;
	private final TextView emptyView;

	OffersView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		progressView = new ProgressBar(context);
		addView(progressView);
		emptyView = new TextView(context);
		emptyView.setText("暂时没有推荐应用");
		emptyView.setVisibility(GONE);
		addView(emptyView);
		listView = new ListView(context);
		addView(listView);
		new OffersLoadTask(this).execute(new Object[0]);
	}

	void refreshView() {
		Collections.sort(OfferLists.offersAll, new OfferComparator(new OfferHelper(context)));
		listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, OfferLists.offersAll) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.setTag(getItem(position));
				view.setOnClickListener(new OfferClickListener((OffersActivity) context));
				return view;
			}
		});
		emptyView.setVisibility(OfferLists.offersAll.isEmpty() ? VISIBLE : GONE);
	}

	static void showEmpty(OffersView view) {
		view.emptyView.setVisibility(VISIBLE);
	}
}
