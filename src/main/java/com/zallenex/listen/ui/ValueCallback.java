/*
 * Caches the latest points balance on the settings screen; on error nothing changes, so points
 * keeps its previous value.
 */
package com.zallenex.listen.ui;

import com.ixvivel.PointsCallback;

final class ValueCallback implements PointsCallback {
    final SetActivity activity;

    ValueCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onPointsUpdated(String id, int value) {
        this.activity.points = value;
    }
}
