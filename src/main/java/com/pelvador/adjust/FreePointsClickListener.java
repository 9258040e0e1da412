/*
 * Opens the points offer wall from the neutral button of the batch-download dialog; the
 * getInstance result is discarded before the static showOffers call.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class FreePointsClickListener implements DialogInterface.OnClickListener {
	final BookUnlocker owner;

	FreePointsClickListener(BookUnlocker book_unlocker) {
		owner = book_unlocker;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AccountManager.getInstance(owner.context);
		AccountManager.showOffers(owner.context, true);
	}
}
