/*
 * Routes a tap in the home subject list: the row is cast to Subject and passed to the activity's
 * addRankFragment, so the adapter must hold Subject items.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Subject;

final class HomeSubjectItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment	home;
	HomeSubjectItemClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		Subject type = (Subject) parent.getItemAtPosition( position );
		home.activity.addRankFragment( type );
	}
}
