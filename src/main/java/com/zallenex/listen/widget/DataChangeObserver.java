/*
 * When the observed adapter data changes, recounts the owner's selected items and hands the count
 * back to the owner.
 */
package com.zallenex.listen.widget;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {
	final ListPanel	owner;

	DataChangeObserver(ListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		owner.setSelectedCount(owner.countSelected());
	}
}
