/*
 * Time-picker dialog in 24-hour mode whose title shows the chosen time in the locale's format and
 * follows the picker as it changes. The confirm button reports the picker's hour and minute to the
 * supplied OnTimeSetListener. The picked time and the 24-hour flag are carried through recreation
 * in the saved bundle.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.zallenex.listen.R;

import java.text.DateFormat;
import java.util.Calendar;

public final class SleepTimerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

	private final TimePickerDialog.OnTimeSetListener listener;
	private final TimePicker picker;
	private final DateFormat timeFormat;
	/**
	 * Reused for every title update; only hour and minute are set, so the other fields keep the
	 * values from when the dialog was created.
	 */
	private final Calendar calendar;

	int hour;
	/**
	 * These are only the starting values and are not updated as the picker changes, so read the
	 * picker for the current time.
	 */
	int minute;
	boolean is24Hour;

	public SleepTimerDialog(Context context,
			TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour,
			int minute) {
		// The byte argument is unused; it only selects the private constructor.
		this(context, onTimeSetListener, hour, minute, (byte) 0);
	}

	private SleepTimerDialog(Context context,
			TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour,
			int minute, byte flag) {
		super(context, R.style.alertDialog);
		listener = onTimeSetListener;
		this.hour = hour;
		this.minute = minute;
		is24Hour = true;
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		calendar = Calendar.getInstance();
		// For example, hour 22 and minute 5 set the title to the locale's form of 22:05, such as
		// 10:05 PM in a 12-hour locale.
		updateTitle(this.hour, this.minute);
		setButton("确定", this);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.timepicker_layout, null);
		setView(view);
		picker = (TimePicker) view.findViewById(R.id.timePicker);
		picker.setIs24HourView(is24Hour);
		picker.setCurrentHour(this.hour);
		picker.setCurrentMinute(this.minute);
		picker.setOnTimeChangedListener(this);
	}

	private void updateTitle(int hour, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		setTitle(timeFormat.format(this.calendar.getTime()));
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			// Clearing focus first ends any edit in the picker's fields before its hour and minute
			// are read.
			picker.clearFocus();
			listener.onTimeSet(picker, picker.getCurrentHour(),
					picker.getCurrentMinute());
		}
	}

	@Override
	public final void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		int savedHour = bundle.getInt("hour");
		int savedMinute = bundle.getInt("minute");
		picker.setCurrentHour(savedHour);
		picker.setCurrentMinute(savedMinute);
		picker.setIs24HourView(bundle.getBoolean("is24hour"));
		// The listener is set again after restoring, so later changes keep updating the title.
		picker.setOnTimeChangedListener(this);
		updateTitle(savedHour, savedMinute);
	}

	@Override
	public final Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();
		bundle.putInt("hour", picker.getCurrentHour());
		bundle.putInt("minute", picker.getCurrentMinute());
		bundle.putBoolean("is24hour", picker.is24HourView());
		return bundle;
	}

	@Override
	public final void onTimeChanged(TimePicker timepicker, int hour, int minute) {
		updateTitle(hour, minute);
	}
}
