/*
 * Handles the confirm button of the unlock dialog: if the last known points are below book.price
 * it opens the offer wall, otherwise it spends exactly book.price and lets UnlockCallback record
 * the purchase under chapter_id.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;

final class UnlockClickListener implements DialogInterface.OnClickListener {
	final BookUnlocker owner;
	final int chapter_id;

	UnlockClickListener(BookUnlocker book_unlocker, int i) {
		owner = book_unlocker;
		chapter_id = i;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// points is only as fresh as the last PointsFetchCallback result; with price 10, points 9
		// opens the offers and points 10 spends all ten.
		if(owner.points < owner.book.price) {
			AccountManager.getInstance(owner.context);
			AccountManager.showOffers(owner.context, true);
			owner.showToast("积分不足,请下载应用免费获取积分");
		} else {
			PointsManager.getInstance(owner.context).spendPoints(owner.book.price, new UnlockCallback(this));
		}
	}
}
