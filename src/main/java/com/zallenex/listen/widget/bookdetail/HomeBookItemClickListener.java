/*
 * Routes a tap on the home recommended list: the tapped BookType's type field picks the screen the
 * activity opens.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.BookType;

final class HomeBookItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment	home;
	HomeBookItemClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		BookType type = (BookType) parent.getItemAtPosition( position );
		// Type 1 opens a list fragment and type 0 a newest fragment; any other value does nothing.
		if( type.type == 1 ) {
			home.activity.addListFragment( type );
		} else if( type.type == 0 ) {
			home.activity.addNewestFragment( type );
		}
	}
}
