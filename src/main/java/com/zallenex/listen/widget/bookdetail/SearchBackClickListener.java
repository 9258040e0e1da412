/*
 * Back handler that SearchFragment.onViewCreated sets on the action bar; it calls the activity's
 * onBackPressed.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
	final SearchFragment	fragment;
	SearchBackClickListener( SearchFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
    	fragment.activity.onBackPressed();
	}
}
