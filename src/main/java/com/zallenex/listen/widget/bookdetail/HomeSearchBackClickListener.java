package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class HomeSearchBackClickListener implements View.OnClickListener {
	final HomeFragment	home;
	HomeSearchBackClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onClick( View view ) {
		// Opens search, the same action as HomeSearchClickListener.
		home.activity.addSearchFragment();
	}
}
