/*
 * Forwards a points query on the settings screen to showAdRemovalDialog, passing the returned
 * value, or -1 when the query fails.
 */
package com.zallenex.listen.ui;

import com.ixvivel.PointsCallback;

final class SetActivityCallback implements PointsCallback {
    final SetActivity activity;

    SetActivityCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        this.activity.showAdRemovalDialog(-1);
    }

    @Override
    public final void onPointsUpdated(String id, int value) {
        this.activity.showAdRemovalDialog(value);
    }
}
