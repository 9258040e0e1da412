package com.ixvivel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner: shows no ad, only its two text lines (ids 2 and 3), which
 * the app recolours.
 */
public class AdBannerView extends LinearLayout {
	public AdBannerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setId(2);
		title.setText("广告位");
		addView(title);
		TextView text = new TextView(context);
		text.setId(3);
		addView(text);
	}

	public void setup() {
	}

	public void start() {
	}
}
