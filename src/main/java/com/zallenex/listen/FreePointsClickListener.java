/*
 * Neutral "free points" button of the ad-removal dialog: it opens the offer wall on the
 * controller's activity so the user can earn points, calling getInstance first and leaving its
 * result unused.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class FreePointsClickListener implements DialogInterface.OnClickListener {
	final AdFreeController owner;

	FreePointsClickListener(AdFreeController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		AccountManager.getInstance(this.owner.activity);
		AccountManager.showOfferWall(this.owner.activity, true);
	}
}
