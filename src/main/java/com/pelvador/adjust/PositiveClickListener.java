/*
 * Handles the confirm button of the batch-download dialog by comparing the last known points with
 * batchCost. Too few points opens the offer wall with a toast; otherwise the cost is spent and
 * BatchPurchaseCallback handles the result.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final BookUnlocker owner;

	PositiveClickListener(BookUnlocker book_unlocker) {
		owner = book_unlocker;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// With batchCost 5, points 4 fails this check, and points 5 spends all five.
		if(owner.points < owner.batchCost) {
			AccountManager.getInstance(owner.context);
			AccountManager.showOffers(owner.context, true);
			owner.showToast("积分不足,请下载应用免费获取积分");
		} else {
			PointsManager.getInstance(owner.context).spendPoints(owner.batchCost, new BatchPurchaseCallback(this));
		}
	}
}
