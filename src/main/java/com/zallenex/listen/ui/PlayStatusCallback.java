/*
 * Points callback for the play screen: errors are only logged, while updates are logged and stored
 * in activity.points for later price checks.
 */
package com.zallenex.listen.ui;

import android.util.Log;

import com.ixvivel.PointsCallback;

final class PlayStatusCallback implements PointsCallback {
    final PlayActivity activity;

    PlayStatusCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        Log.w("TAG", error);
    }

    @Override
    public final void onPointsUpdated(String id, int value) {
        // The log line is the id followed directly by the value, e.g. id a with value 50 logs a50.
        Log.w("TAG", new StringBuilder(String.valueOf(id)).append(value).toString());
        this.activity.points = value;
    }
}
