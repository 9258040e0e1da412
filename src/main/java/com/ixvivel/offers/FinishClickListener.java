/*
 * Click handler that closes the owning OffersActivity by calling finish on it, whatever view was
 * clicked.
 */
package com.ixvivel.offers;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {

	final OffersActivity activity;

	FinishClickListener(OffersActivity offersactivity) {
		activity = offersactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
