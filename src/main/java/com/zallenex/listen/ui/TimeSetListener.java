/*
 * Converts a picked time into minutes for setSleepTime and asks PlayService to recheck.
 */
package com.zallenex.listen.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zallenex.listen.service.PlayService;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SetActivity activity;

    TimeSetListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // A pick of 0:00 is ignored; 1:30 stores 1 * 60 + 30 = 90.
        if (hour != 0 || minute != 0) {
            this.activity.appSettings.setSleepTime((hour * 60) + minute);
            PlayService.sendSleepCheck(this.activity.hostActivity);
        }
    }
}
