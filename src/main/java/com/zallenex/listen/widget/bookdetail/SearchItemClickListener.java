/*
 * Opens a book tapped in the search screen's hot list by casting the row to Book and passing it to
 * the activity's addCategoryFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Book;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment	fragment;
	SearchItemClickListener( SearchFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		Book book = (Book) parent.getItemAtPosition( position );
		fragment.activity.addCategoryFragment( book );
	}
}
