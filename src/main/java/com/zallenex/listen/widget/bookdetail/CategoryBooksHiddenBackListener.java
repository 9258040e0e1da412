package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBooksHiddenBackListener implements View.OnClickListener {
	final CategoryBooksFragment	fragment;
	CategoryBooksHiddenBackListener( CategoryBooksFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
		// Same action as CategoryBooksBackClickListener, installed when the fragment is shown again.
		fragment.activity.onBackPressed();
	}

}
