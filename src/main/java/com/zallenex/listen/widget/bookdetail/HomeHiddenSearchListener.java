/*
 * Action-bar search button for HomeFragment; a click asks the hosting activity to add the search
 * fragment on top.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class HomeHiddenSearchListener implements View.OnClickListener {
	final HomeFragment	home;
	HomeHiddenSearchListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onClick( View view ) {
		// Opens search, the same action as HomeSearchClickListener.
		home.activity.addSearchFragment();
	}
}
