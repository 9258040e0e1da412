/*
 * Dialog for timed auto stop: the user picks a preset of 20, 30 or 60 minutes or a custom count,
 * picks a stop mode with two radios, and confirms or cancels. The chosen minutes live in
 * defaultMinutes and the timer_option label. Confirming writes stop time, sleep mode, stop mode
 * and the auto-stop flag to the activity's settings, saves minutes and flags to its preferences,
 * and tells PlayService to re-check.
 */
package com.zallenex.listen.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;

/**
 * 定时退出设置
 */
final class SettingsSleepTimerDialog extends Dialog implements View.OnClickListener {
	final SetActivity activity;
	/**
	 * Minutes OK uses when the custom field is not in effect; starts at 20 and is replaced only by
	 * the preset rows.
	 */
	private String defaultMinutes = "20";

	public SettingsSleepTimerDialog(SetActivity setActivity, Context context) {
		super(context, R.style.dialog_nothem2);
		this.activity = setActivity;
	}

	private EditText minuteEdit;

	/**
	 * Back first closes an open preset list and dismisses the dialog only when the list is already
	 * hidden.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.timerListView).getVisibility() == View.VISIBLE) {
			findViewById(R.id.timerListView).setVisibility(View.GONE);
		} else {
			this.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Both checks matter: a preset picked after custom relabels the option but leaves the
			// field visible, and reopening the list hides the field while the label may still read
			// custom; either way the preset minutes are used.
			if (findViewById(R.id.autostop_custom_layout).getVisibility() == View.VISIBLE
					&& ((TextView) findViewById(R.id.timer_option))
							.getText().toString().equals("自定义")) {
				// An empty field shows a toast and breaks out, leaving the dialog open with
				// nothing saved.
				if (TextUtils.isEmpty(minuteEdit.getText().toString())) {
					Toast.makeText(activity, "不能输入为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				int time = Integer.parseInt(minuteEdit.getText()
						.toString());

				// Entries above 120 are clamped, so 150 becomes 120 and the stop time is now plus
				// 7,200,000 ms; 0 is refused like an empty field.
				if (time > 120) {
					Toast.makeText(activity, "超过120分当做120分后处理", Toast.LENGTH_SHORT).show();
					time = 120;
				} else if (time == 0) {
					Toast.makeText(activity, "不能设置0分钟", Toast.LENGTH_SHORT).show();
					break;
				}

				activity.appSettings.setAutoSleepTime(System
						.currentTimeMillis()
						+ time * 60 * 1000);
				activity.preferences.putInt(
						activity.preferences.minuteSleepKey, time);
			} else {
				// defaultMinutes only ever holds the preset strings, so with the 30 preset the
				// stop time becomes now plus 1,800,000 ms.
				int time = Integer
						.valueOf(defaultMinutes);

				activity.appSettings.setAutoSleepTime(System
						.currentTimeMillis()
						+ time * 60 * 1000);
				
				activity.preferences.putInt(activity.preferences.minuteSleepKey, time);
			}
			
			// Sleep mode 0 is the timed mode, the same index the sleep-mode dialog maps to the time
			// dialog. The stop time is then recomputed from the stored minutes, which gives the
			// value written just above.
			activity.appSettings.setAutoSleepMode(0);
			activity.appSettings.setAutoSleepTime(System.currentTimeMillis()
					+ activity.preferences.getInt(activity.preferences.minuteSleepKey) * 60 * 1000);
			// The saved active flag maps to stop mode 0 when true and 1 otherwise. The radio
			// buttons use the same mapping.
			if (activity.preferences.getBoolean(activity.preferences.stopModeKey,
					false)) {
				activity.appSettings.setStopMode(0);
			} else {
				activity.appSettings.setStopMode(1);
			}
			// Auto stop is enabled and the service notified only after the time and both modes are
			// stored.
			activity.appSettings.setAutoStop(true);
			PlayService.sendSleepCheck(activity
					.getApplicationContext());
			activity.preferences.putBoolean(activity.preferences.openKey,
					true);
			
			dismiss();
			break;
		// Cancel disables auto stop, notifies the service and records sleep mode 2. Mode 2 is the
		// same "off" index the sleep-mode dialog uses.
		case R.id.cancel:
			activity.appSettings.setAutoStop(false);
			PlayService.sendSleepCheck(activity
					.getApplicationContext());
			activity.appSettings.setAutoSleepMode(2);
			activity.preferences.putBoolean(activity.preferences.openKey,
					false);
			dismiss();
			break;
		// Choosing a stop-mode radio saves it at once, and also turns auto stop on and notifies
		// the service, without waiting for OK or closing the dialog.
		case R.id.active:
			activity.appSettings.setStopMode(0);
			activity.preferences.putBoolean(activity.preferences.stopModeKey,
					true);

			activity.appSettings.setAutoStop(true);
			PlayService.sendSleepCheck(activity
					.getApplicationContext());

			activity.preferences.putBoolean(activity.preferences.openKey,
					true);
			break;
		case R.id.inactive:
			activity.appSettings.setStopMode(1);
			activity.preferences.putBoolean(activity.preferences.stopModeKey,
					false);

			activity.appSettings.setAutoStop(true);
			PlayService.sendSleepCheck(activity
					.getApplicationContext());

			activity.preferences.putBoolean(activity.preferences.openKey,
					true);
			break;
		case R.id.timer_option:
			// Opening the preset list hides the custom field, so custom input is read again only
			// after choosing custom.
			if (findViewById(R.id.timerListView).getVisibility() == View.VISIBLE) {
				findViewById(R.id.timerListView).setVisibility(View.GONE);
			} else {
				findViewById(R.id.timerListView).setVisibility(View.VISIBLE);
				findViewById(R.id.autostop_custom_layout).setVisibility(View.GONE);
			}
			break;
		// Each preset sets the minutes OK will use and the shown label, then closes the list; the
		// custom field's visibility is left unchanged.
		case R.id.twenty:
			defaultMinutes = "20";
			((TextView) findViewById(R.id.timer_option)).setText("20分后");
			findViewById(R.id.timerListView).setVisibility(View.GONE);
			break;
		case R.id.thirty:
			defaultMinutes = "30";
			((TextView) findViewById(R.id.timer_option)).setText("30分后");
			findViewById(R.id.timerListView).setVisibility(View.GONE);
			break;
		case R.id.sixty:
			defaultMinutes = "60";
			((TextView) findViewById(R.id.timer_option)).setText("60分后");
			findViewById(R.id.timerListView).setVisibility(View.GONE);
			break;

		// Custom shows the minute field and sets the label text that OK checks for.
		case R.id.custom:
			findViewById(R.id.timerListView).setVisibility(View.GONE);
			findViewById(R.id.autostop_custom_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.timer_option)).setText("自定义");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 this.setContentView(R.layout.settings_sleep_timer_activity_dialog);
		minuteEdit = ((EditText) this.findViewById(R.id.autostop_minutes));

		// Radios start from the stored stopModeKey flag, false by default, the same flag OK maps
		// to stop mode 0 or 1.
		if (activity.preferences.getBoolean(
				activity.preferences.stopModeKey, false)) {
			((RadioButton) this.findViewById(R.id.active))
					.setChecked(true);
		} else {
			((RadioButton) this.findViewById(R.id.inactive))
					.setChecked(true);
		}

		this.findViewById(R.id.ok)
				.setOnClickListener(this);
		this.findViewById(R.id.cancel).setOnClickListener(
				this);
		this.findViewById(R.id.active)
				.setOnClickListener(this);
		this.findViewById(R.id.inactive).setOnClickListener(
				this);
		this.findViewById(R.id.timer_option).setOnClickListener(
				this);
		this.findViewById(R.id.twenty)
				.setOnClickListener(this);
		this.findViewById(R.id.thirty).setOnClickListener(
				this);
		this.findViewById(R.id.sixty)
				.setOnClickListener(this);
		this.findViewById(R.id.custom)
				.setOnClickListener(this);

	}

}
