/*
 * Turns the sleep timer on or off from the settings switch: it writes the play settings, asks
 * PlayService to recheck, and records the state under openKey.
 */
package com.zallenex.listen.ui;

import android.widget.CompoundButton;

import com.zallenex.listen.service.PlayService;

final class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    SleepSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching off disables auto stop, sets sleep mode 2 and clears openKey, as the sleep
        // dialog's cancel button does.
        if (!isChecked) {
            this.activity.appSettings.setAutoStop(false);
            PlayService.sendSleepCheck(this.activity.getApplicationContext());
            this.activity.appSettings.setAutoSleepMode(2);
            this.activity.preferences.putBoolean(this.activity.preferences.openKey, false);
            return;
        }
        this.activity.appSettings.setAutoSleepMode(0);
        // The deadline comes from the stored minutes: 20 minutes gives now plus 20 * 60 * 1000 =
        // 1,200,000 ms.
        this.activity.appSettings.setAutoSleepTime(System.currentTimeMillis() + ((long) ((this.activity.preferences.getInt(this.activity.preferences.minuteSleepKey) * 60) * 1000)));
        // Stop mode follows the stored stop flag as the sleep dialog does: 0 when set, else 1.
        this.activity.appSettings.setStopMode(this.activity.preferences.getBoolean(this.activity.preferences.stopModeKey, false) ? 0 : 1);
        // Auto stop is enabled only after the deadline and modes are written, and before
        // PlayService.sendSleepCheck.
        this.activity.appSettings.setAutoStop(true);
        PlayService.sendSleepCheck(this.activity.getApplicationContext());
        this.activity.preferences.putBoolean(this.activity.preferences.openKey, true);
    }
}
