/*
 * Confirm handler that spends AdFreeController.POINTS_NEEDED points to remove ads, using the
 * balance passed in at construction rather than a fresh query.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.zallenex.listen.AdFreeController;
import com.ixvivel.AccountManager;
import com.ixvivel.PointsCallback;
import com.ixvivel.PointsManager;

final class RemoveAdsListener implements DialogInterface.OnClickListener {
    final SetActivity activity;
    final int points;

    RemoveAdsListener(SetActivity activity, int points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A balance below the threshold shows offers and a toast, and nothing is spent.
        if (this.points < AdFreeController.POINTS_NEEDED) {
            AccountManager.getInstance((Context) this.activity.hostActivity);
            AccountManager.showOffers(this.activity.hostActivity, true);
            this.activity.showToast("积分不足,请下载应用免费获取积分");
            return;
        }
        PointsManager.getInstance(this.activity.hostActivity).spendPoints(AdFreeController.POINTS_NEEDED, new PointsCallback() {
            // A failed spend is ignored, so there is no toast and no ad-free mark.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onPointsUpdated(String id, int value) {
                // Marking happens on any update from the spend, whatever value comes back; the
                // toast says the change takes effect on the next launch.
                AdFreeController.markFree(RemoveAdsListener.this.activity.hostActivity);
                RemoveAdsListener.this.activity.showToast("去广告成功,下次进入即可生效");
            }
        });
    }
}
