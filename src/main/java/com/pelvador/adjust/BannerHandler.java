/*
 * Drives the banner on the looper of the thread that created it. Message 1, sent once the list
 * loads, refreshes the gallery, adds one indicator dot per item and starts the rotation. Message 2
 * moves to the next item, highlights its dot and re-posts itself every 4000 ms, so rotation
 * repeats for as long as messages keep being handled.
 */
package com.pelvador.adjust;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallenex.listen.R;
import com.pelvador.widget.DGallery;

final class BannerHandler extends Handler {
	final RecommendBanner presenter;

	BannerHandler(RecommendBanner presenter) {
		this.presenter = presenter;
	}

	// 1: list loaded, build the indicator dots; 2: advance the gallery every 4 seconds
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LinearLayout indicators = (LinearLayout)presenter.rootView.findViewById(R.id.indicators);
			presenter.adapter.notifyDataSetChanged();
			for (int i = 0; i < presenter.items.size(); i++) {
				View v = new View(presenter.rootView.getContext());
				// Ids follow RecommendBanner's base-plus-index scheme, which updateIndicator uses
				// to find each dot again.
				v.setId(RecommendBanner.INDICATOR_ID_BASE + i);
				v.setLayoutParams(new ViewGroup.LayoutParams(presenter.getIndicatorSize(), presenter.getIndicatorSize()));
				v.setBackgroundResource(R.drawable.corner_small_default);
				indicators.addView(v);
			}
			// With no items the rotation is never started, so message 2 never computes a modulo by
			// a zero size.
			if (presenter.items.size() > 0) {
				presenter.handler.sendEmptyMessage(2);
			}
		} else if (msg.what == 2) {
			// The increment happens before the modulo: with currentIndex 2 and 3 items this gives
			// 3 % 3 = 0, and updateIndicator then stores 0 back, which wraps the counter.
			int position = ++presenter.currentIndex % presenter.items.size();
			((DGallery) presenter.rootView.findViewById(R.id.gallery)).setSelection(position);
			presenter.updateIndicator(position);
			presenter.handler.sendEmptyMessageDelayed(2, 4000);
		}
	}
}
