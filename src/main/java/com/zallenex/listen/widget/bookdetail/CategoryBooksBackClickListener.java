/*
 * Action-bar back button that CategoryBooksFragment installs when its view is first created; a
 * click goes to the hosting activity.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBooksBackClickListener implements View.OnClickListener {
	final CategoryBooksFragment	fragment;
	CategoryBooksBackClickListener( CategoryBooksFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
    	// Back goes through the activity's own back handling.
    	fragment.activity.onBackPressed();
	}
}
