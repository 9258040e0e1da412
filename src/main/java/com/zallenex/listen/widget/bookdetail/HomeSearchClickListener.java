/*
 * Opens search from the home action bar's first button by calling the activity's
 * addSearchFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class HomeSearchClickListener implements View.OnClickListener {
	final HomeFragment home;

	HomeSearchClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onClick( View view ) {
		home.activity.addSearchFragment();
	}
}
