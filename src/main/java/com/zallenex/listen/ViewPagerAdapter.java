/*
 * Serves a fixed list of page views to a ViewPager through PagerAdapter's older overloads that
 * take a View container. Each page object is itself the View: instantiateItem adds it and returns
 * it, isViewFromObject compares by identity, and destroyItem removes it. getItemPosition returns
 * the page's current index, or POSITION_NONE once the page has left the list, so that pager
 * refreshes move or drop pages. No state is saved or restored.
 */
package com.zallenex.listen;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	private List pages;

	public ViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	public final void finishUpdate(View view) {
	}

	public final int getCount() {
		return this.pages.size();
	}

	public final int getItemPosition(Object object) {
		int index = pages.indexOf(object);
		if (index >= 0)
			return index;
		else
			return POSITION_NONE;
	}

	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View view) {
	}
}
