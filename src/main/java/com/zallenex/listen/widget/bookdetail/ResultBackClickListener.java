/*
 * Back handler for the search result screen's action bar on first show; it forwards to the
 * activity's onBackPressed.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class ResultBackClickListener implements View.OnClickListener {
	final SearchResultFragment	fragment;
	ResultBackClickListener( SearchResultFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
    	fragment.activity.onBackPressed();
	}
}
