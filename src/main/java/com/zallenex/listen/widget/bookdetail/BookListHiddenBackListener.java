package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class BookListHiddenBackListener implements View.OnClickListener {
	final BookListFragment2	fragment;
	BookListHiddenBackListener( BookListFragment2 fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
		// Same action as BookListBackClickListener2, installed when the fragment is shown again.
		fragment.activity.onBackPressed();
	}

}
