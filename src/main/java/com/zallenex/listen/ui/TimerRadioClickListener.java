/*
 * Stop-or-continue radio handler on the play screen: it saves the choice in settings and
 * preferences, then turns the sleep timer on.
 */
package com.zallenex.listen.ui;

import android.view.View;

import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;

final class TimerRadioClickListener implements View.OnClickListener {
    final PlayActivity activity;

    TimerRadioClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Stop means mode 0 with the stored flag true, and continue4next means mode 1 with false;
        // any other view keeps the current mode but still turns the timer on.
        if (v.getId() == R.id.stop) {
            this.activity.settings.setStopMode(0);
            this.activity.preferences.putBoolean(this.activity.preferences.stopModeKey, true);
        } else if (v.getId() == R.id.continue4next) {
            this.activity.settings.setStopMode(1);
            this.activity.preferences.putBoolean(this.activity.preferences.stopModeKey, false);
        }
        this.activity.settings.setAutoStop(true);
        PlayService.sendSleepCheck(this.activity.getApplicationContext());
        this.activity.preferences.putBoolean(this.activity.preferences.openKey, true);
    }
}
