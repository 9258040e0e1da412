/*
 * Polling handler that keeps the settings screen's sleep switch in line with the openKey
 * preference, re-arming itself through activity.sleepHandler.
 */
package com.zallenex.listen.ui;

import android.os.Handler;
import android.os.Message;

final class CheckboxRefreshHandler extends Handler {
    final SetActivity activity;

    CheckboxRefreshHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Re-syncs the sleep switch with the stored state once a second
        if (msg.what == 395) {
            this.activity.sleepModeCheck.setChecked(this.activity.preferences.getBoolean(this.activity.preferences.openKey, false));
            // Posting 395 again keeps the loop running; messages with any other what value are
            // ignored.
            this.activity.sleepHandler.sendEmptyMessageDelayed(395, 1000L);
        }
    }
}
