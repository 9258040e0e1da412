/*
 * Runs when the enable button of the batch download dialog is pressed. With fewer points than
 * required it calls AccountManager.showOffers and shows a toast. Otherwise it spends
 * pointsRequired and leaves the rest to DownloadAllCallback.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;

final class DownloadAllClickListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;

    DownloadAllClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For example, 3 points against the required 5 shows the offers instead of spending.
        if (activity.points < activity.pointsRequired) {
            AccountManager.getInstance((Context) activity);
            AccountManager.showOffers(activity, true);
            activity.showToast("积分不足,请下载应用免费获取积分");
        } else {
            PointsManager.getInstance(activity).spendPoints(activity.pointsRequired, new DownloadAllCallback(this));
        }
    }
}
