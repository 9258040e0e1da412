/*
 * Runs a rotating recommendation banner. The constructor wires the gallery to BannerAdapter and
 * starts RecommendLoadThread, which fills items from a JSON list and posts message 1 to
 * BannerHandler. The handler then builds the indicator dots and rotates the gallery; user
 * selections and handler ticks both go through updateIndicator, which keeps currentIndex and the
 * highlighted dot in step. Images are cached in a hidden folder on external storage and loaded
 * through ImageLoader, whose completion callback redraws the gallery, and a tap passes the item's
 * Book to the activity.
 */
package com.pelvador.adjust;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.ixvivel.DeviceUtils;
import com.pelvador.widget.DGallery;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import image.loader.core.BitmapCallback;
import image.loader.core.ImageLoader;

public final class RecommendBanner implements BitmapCallback,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	
	// ids of the indicator dots are this base plus the item index
	static final int INDICATOR_ID_BASE = 2137417318;

	View rootView;
	private BookOnlineActivity activity;
	ArrayList<Book> items = new ArrayList<Book>();
	private File picFolder;
	ImageLoader imageLoader;
	private DisplayMetrics metrics;
	int currentIndex;
	public Handler handler;
	BannerAdapter adapter;
	Bitmap currentBitmap;
	
	public RecommendBanner(View view,
			BookOnlineActivity activity) {
		// Created on the constructing thread, so its messages run on that thread's looper. It must
		// exist before the load thread, started at the end, posts to it.
		handler = new BannerHandler(this);
		this.rootView = view;
		this.activity = activity;
		File dir = new File(Environment.getExternalStorageDirectory(), ".picfolder_listen");
		if(!dir.exists()) {
			dir.mkdirs();
		}
		picFolder = dir;

		imageLoader = new ImageLoader(view.getContext(), picFolder);
		metrics = view.getContext().getResources().getDisplayMetrics();
		adapter = new BannerAdapter(this);
		((DGallery)view.findViewById(R.id.gallery)).setAdapter(adapter);
		((DGallery)view.findViewById(R.id.gallery)).setOnItemSelectedListener(this);
		((DGallery)view.findViewById(R.id.gallery)).setOnItemClickListener(this);
		new RecommendLoadThread(this).start();
	}

	/**
	 * Converts 10 dp to pixels for the current density, for example 20 px at density 2.0; the cast
	 * truncates any fraction.
	 */
	public int getIndicatorSize() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
	}
	
	/**
	 * Also resets currentIndex, so the next rotation tick continues from an item the user selected
	 * by hand.
	 */
	final void updateIndicator(int position) {
		currentIndex = position;
		for (int i = 0; i < items.size(); i++) {
			if (i == position) {
				rootView.findViewById(INDICATOR_ID_BASE + i)
						.setBackgroundResource(R.drawable.corner_small_current);
			} else {
				rootView.findViewById(INDICATOR_ID_BASE + i)
						.setBackgroundResource(R.drawable.corner_small_default);
			}
		}
	}

	/**
	 * Runs on the load thread and returns true only when the whole list parsed; it returns false
	 * for no response or any parse error.
	 */
	final boolean fetchRecommendList() {
		HttpEntity entity = DeviceUtils.fetchEntity(rootView.getContext(), "http://banner.example/json/listen/listen_recpic_list.jsp");
		if (entity == null) {
			return false;
		}
		try {
			items.clear();
			String json = EntityUtils.toString(entity);
			JSONObject jsonObject = new JSONObject(json);
			JSONArray list = jsonObject.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				Book item = new Book();
				JSONObject object = (JSONObject) list.opt(i);
				// Each entry supplies listenId as the book id and its picture value, stored in
				// narrator, as the key the adapter loads images by.
				item.id = object.getInt("listenId");
				item.narrator = object.get("picture").toString();
				items.add(item);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("获取数据报错！");
		}
		return false;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String fileName) {
		// Ignores which image arrived and redraws every view; getView then finds the newly cached
		// bitmap.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Ignores clicks that arrive before the list has loaded.
		if(items.size()>0) {
			activity.addCategoryFragment(items.get(position));
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		updateIndicator(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
