/*
 * Opens the points offer wall from the neutral button of the unlock dialog; the getInstance result
 * is discarded before the static showOffers call.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class GetPointsClickListener implements DialogInterface.OnClickListener {
	final BookUnlocker owner;

	GetPointsClickListener(BookUnlocker book_unlocker) {
		owner = book_unlocker;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AccountManager.getInstance(owner.context);
		AccountManager.showOffers(owner.context, true);
	}
}
