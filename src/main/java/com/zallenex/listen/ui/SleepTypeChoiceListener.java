package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.zallenex.listen.service.PlayService;

final class SleepTypeChoiceListener implements android.content.DialogInterface.OnClickListener {
    final LCPlayActivity activity;

    SleepTypeChoiceListener(LCPlayActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The index becomes the stop mode, using the same 0/1 as the sleep dialog radios. Auto stop
     * is enabled before the service is told to re-check.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.sleepSettings.setStopMode(which);
        dialog.dismiss();
        activity.sleepSettings.setAutoStop(true);
        PlayService.sendSleepCheck(activity.getApplicationContext());
    }
}
