/*
 * Settings-screen counterpart of the play screen's network choice: the picked index is saved as
 * the user network type through appSettings, then the dialog closes.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class SettingChoiceListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    SettingChoiceListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.appSettings.setUserNetType(id);
        dialog.dismiss();
    }
}
