/*
 * Saves the picked shake level, converting the row index with AppSettings.fromIndex, and calls
 * refreshShakeLevel so the screen shows it, then closes the dialog.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.zallenex.listen.AppSettings;

final class ShakeLevelChoiceListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    ShakeLevelChoiceListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.appSettings.setShakeLevel(AppSettings.fromIndex(id));
        this.activity.refreshShakeLevel();
        dialog.dismiss();
    }
}
