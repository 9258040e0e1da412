package com.zallenex.listen.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zallenex.listen.net.Logger;

import java.util.Date;

final class TimeSetListener2 implements TimePickerDialog.OnTimeSetListener
{
	final LCPlayActivity activity;

	TimeSetListener2(LCPlayActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Applies the picked hour and minute to the current day with seconds zeroed, while the current
	 * milliseconds are kept. For example, picking 23:30 gives today 23:30:00 plus those
	 * milliseconds.
	 */
	public final void onTimeSet(TimePicker timepicker, int i, int j)
	{
		Date date = new Date(System.currentTimeMillis());
		date.setHours(i);
		date.setMinutes(j);
		date.setSeconds(0);
		Logger.log((new StringBuilder("setTime:")).append(date.getTime()).append(" ").append(i).append(":").append(j).toString());
		activity.sleepSettings.setStopTime(date.getTime());
		activity.showSleepTimeMatchDialog();
	}
}
