package com.zallenex.listen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

final class BrowserListAdapter extends ArrayAdapter {
	final BrowserActivity activity;

	public BrowserListAdapter(BrowserActivity activity, Context context,
			List list) {
		// Resource 0 is passed because getView inflates every row itself.
		super(context, 0, list);
		this.activity = activity;
	}

	/**
	 * A recycled row is reused with only its icon and text reset. The icon reflects whether the
	 * name is a directory under currentPath when the row is bound.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(0x7f030007, null);
		}
		String s = (String) getItem(i);
		ImageView imageview = (ImageView) view.findViewById(0x7f0b001e);
		if ((new File(activity.currentPath, s)).isDirectory()) {
			imageview.setImageResource(0x7f020033); // drawable/folder
		} else {
			imageview.setImageResource(0x7f02005d);
		}
		((TextView) view.findViewById(0x7f0b001f)).setText(s);
		return view;
	}
}
