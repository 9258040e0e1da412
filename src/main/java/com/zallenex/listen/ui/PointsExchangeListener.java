/*
 * Confirm handler that buys one item on the play screen with points, comparing the cached balance
 * in activity.points with book.price before spending.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;

final class PointsExchangeListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;
    final int position;

    PointsExchangeListener(PlayActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With 30 points and a price of 50, it shows offers and a toast instead of spending.
        if (this.activity.points < this.activity.book.price) {
            AccountManager.getInstance((Context) this.activity);
            AccountManager.showOffers(this.activity, true);
            this.activity.showToast("积分不足,请下载应用免费获取积分");
            return;
        }
        // SpendPointsCallback keeps this listener so that its position can be marked purchased
        // after the spend.
        PointsManager.getInstance(this.activity).spendPoints(this.activity.book.price, new SpendPointsCallback(this));
    }
}
