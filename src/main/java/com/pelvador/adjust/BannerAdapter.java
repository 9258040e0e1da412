/*
 * Supplies the banner gallery's views from the banner's shared item list, one image view per item.
 * Each call looks up the item's picture in the image loader's cache and sets it as the background.
 * On a miss it asks the loader to fetch the picture with the banner as callback, and the banner's
 * onBitmapLoaded redraws the gallery so a later call finds the cached image.
 */
package com.pelvador.adjust;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallenex.listen.R;

final class BannerAdapter extends BaseAdapter {
	final RecommendBanner presenter ;

	BannerAdapter(RecommendBanner presenter) {
		this.presenter = presenter;
	}

	@Override
	public int getCount() {
		return presenter.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so the click handler reads items by position from the banner's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = View.inflate(presenter.rootView.getContext(), R.layout.listen_onlinebook_bannerimage, null);
		}
		View view = convertView.findViewById(R.id.banner_image);
		// narrator holds the picture value parsed from the list, and currentBitmap is shared
		// banner state overwritten on every call.
		presenter.currentBitmap = presenter.imageLoader.getBitmap(presenter.items.get(position).narrator);
		if (presenter.currentBitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(presenter.currentBitmap));
		} else {
			presenter.imageLoader.loadBitmap(presenter.items.get(position).narrator, position, presenter);
		}
		return convertView;
	}
}
