package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class BookListBackClickListener2 implements View.OnClickListener {
	final BookListFragment2	fragment;
	BookListBackClickListener2( BookListFragment2 fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
    	// Back goes through the activity's own back handling.
    	fragment.activity.onBackPressed();
	}
}
