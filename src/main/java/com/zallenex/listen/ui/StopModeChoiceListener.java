/*
 * Saves the chosen row index directly as the stop mode, closes the dialog, then calls refreshState
 * so the settings screen reflects the change.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class StopModeChoiceListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    StopModeChoiceListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.appSettings.setStopMode(id);
        dialog.dismiss();
        this.activity.refreshState();
    }
}
