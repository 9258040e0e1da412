/*
 * Shared by the home fragment's added and hot lists: casts the tapped row to Book and passes it to
 * the activity's addCategoryFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Book;

final class HomePagerItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment	home;
	HomePagerItemClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		Book book = (Book) parent.getItemAtPosition( position );
		home.activity.addCategoryFragment( book );
	}
}
