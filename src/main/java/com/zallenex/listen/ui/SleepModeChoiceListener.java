package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.zallenex.listen.service.PlayService;

final class SleepModeChoiceListener implements android.content.DialogInterface.OnClickListener
{
    final LCPlayActivity activity;

    SleepModeChoiceListener(LCPlayActivity lcplayactivity)
    {
        super();
        this.activity = lcplayactivity;
    }

    /**
     * The chosen index is stored as the sleep mode. 0 asks for a time and 1 asks for an episode
     * count. 2 turns auto stop off and notifies the service at once, and other indices only store
     * the mode.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.sleepSettings.setAutoSleepMode(which);
        if(which == 0)
            activity.showSleepTimeDialog();
        else
        if(which == 1)
            activity.showSleepEpisodeCountDialog();
        else
        if(which == 2)
        {
            activity.sleepSettings.setAutoStop(false);
            PlayService.sendSleepCheck(activity.getApplicationContext());
        }
        dialog.dismiss();
    }
}
