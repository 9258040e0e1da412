/*
 * Back handler SearchFragment sets when it is shown again after being hidden; it calls the
 * activity's onBackPressed.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class SearchHiddenBackListener implements View.OnClickListener {
	final SearchFragment	fragment;
	SearchHiddenBackListener( SearchFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
    	fragment.activity.onBackPressed();
	}
}
