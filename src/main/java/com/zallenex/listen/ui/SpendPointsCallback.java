/*
 * Handles the result of spending points on one item: errors are only logged, while an update
 * stores the new balance and marks the parent's position purchased.
 */
package com.zallenex.listen.ui;

import android.util.Log;

import com.ixvivel.PointsCallback;

final class SpendPointsCallback implements PointsCallback {
    final PointsExchangeListener parent;

    SpendPointsCallback(PointsExchangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(String error) {
        Log.w("TAG", error);
    }

    @Override
    public final void onPointsUpdated(String id, int value) {
        Log.w("TAG", new StringBuilder(String.valueOf(id)).append(value).toString());
        this.parent.activity.points = value;
        this.parent.activity.markPurchased(this.parent.position);
    }
}
