/*
 * Opens the sleep-mode dialog only while PlayService reports it is active; otherwise shows a toast
 * saying listening has not started yet.
 */
package com.zallenex.listen.ui;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class SleepModeClickListener implements android.view.View.OnClickListener {
    final LCPlayActivity activity;

    SleepModeClickListener(LCPlayActivity lcplayactivity)
    {
        super();
        this.activity = lcplayactivity;
    }

    public final void onClick(View view)
    {
        if(PlayService.isActive())
            LCPlayActivity.showSleepModeDialog(activity);
        else
            activity.showToast("还未开始听书");
    }
}
