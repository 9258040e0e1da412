/*
 * Opens a book tapped in the search results: the row is cast to Book and handed to the activity's
 * addCategoryFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Book;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultFragment	fragment;
	ResultItemClickListener( SearchResultFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		Book book = (Book) parent.getItemAtPosition( position );
		fragment.activity.addCategoryFragment( book );
	}
}
