/*
 * Opens the activity's sleep timer dialog while PlayService reports it is active; otherwise shows
 * a toast saying listening has not started.
 */
package com.zallenex.listen.ui;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class SleepClickListener implements View.OnClickListener {
    final PlayActivity activity;

    SleepClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (PlayService.isActive()) {
            activity.sleepDialog.show();
        } else {
            activity.showToast("还未开始听书");
        }
    }
}
