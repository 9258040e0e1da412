/*
 * Opens a book tapped in a category list by passing the row's Book to the hosting activity's
 * addCategoryFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Book;

final class CategoryBooksItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryBooksFragment	fragment;
	CategoryBooksItemClickListener( CategoryBooksFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// The adapter item must be a Book, or the cast throws.
		Book book = (Book) parent.getItemAtPosition( position );
		fragment.activity.addCategoryFragment( book );
	}
	
}
