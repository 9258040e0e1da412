package com.zallenex.listen.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zallenex.listen.net.Logger;

import java.util.Date;

final class AutoSleepTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final LCPlayActivity activity;

	AutoSleepTimeSetListener(LCPlayActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Applies the picked hour and minute to the current day with seconds zeroed, while the current
	 * milliseconds are kept. For example, picking 23:30 gives today 23:30:00 plus those
	 * milliseconds; a time already past gives the same time tomorrow.
	 */
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		Date date = new Date(System.currentTimeMillis());
		date.setHours(hourOfDay);
		date.setMinutes(minute);
		date.setSeconds(0);
		// A time already past today is meant for tomorrow.
		if (date.getTime() <= System.currentTimeMillis()) {
			date.setTime(date.getTime() + 24 * 60 * 60 * 1000L);
		}
		Logger.log((new StringBuilder("setTime:")).append(date.getTime()).append(" ").append(hourOfDay).append(":").append(minute).toString());
		activity.sleepSettings.setAutoSleepTime(date.getTime());
		LCPlayActivity.showSleepTypeDialog(activity);
	}
}
