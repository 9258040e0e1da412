/*
 * Stores the chosen episode count, where list index 0 means 1 episode, then closes this dialog and
 * opens the sleep-type dialog next.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class EpisodeCountChoiceListener implements android.content.DialogInterface.OnClickListener {
    final LCPlayActivity activity;

    EpisodeCountChoiceListener(LCPlayActivity lcplayactivity)
    {
        super();
        this.activity = lcplayactivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.sleepSettings.setAutoSleepEpisodesCount(which + 1);
        dialog.dismiss();
        LCPlayActivity.showSleepTypeDialog(activity);
    }
}
