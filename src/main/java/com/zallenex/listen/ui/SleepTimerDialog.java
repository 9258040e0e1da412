/*
 * Dialog for the play screen's sleep timer, where the user picks a preset or custom length and
 * whether playback stops or continues. Submitting writes the deadline and modes to
 * activity.settings, stores the minutes and flags in activity.preferences, and asks PlayService to
 * recheck. minutesText holds the chosen preset, while the visibility of the custom row and the
 * selector label decide which source submit reads. onCreate must run before any click, because it
 * finds the input field and wires the buttons to onClick.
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

final class SleepTimerDialog extends Dialog implements View.OnClickListener {
    /**
     * Set in onCreate and read only by the custom branch of submit.
     */
    private EditText timeInput;
    final PlayActivity activity;
    /**
     * Minutes of the last preset picked, kept as text; it starts at 20, so submitting without a
     * pick uses 20.
     */
    private String minutesText = String.valueOf(20);

    /**
     * The context sets the Theme_Dialog window, and the activity supplies settings, preferences
     * and toasts.
     */
    public SleepTimerDialog(PlayActivity activity, Context context) {
        super(context, R.style.Theme_Dialog);
        this.activity = activity;
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open preset menu; only a second press dismisses.
        if (findViewById(R.id.sleepPopTimerMenu).getVisibility() == View.VISIBLE) {
            findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // One handler serves every button wired in onCreate; ids not listed fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.sleepSubmit:
                // A custom entry is used only while its input row is shown and selected
                if (findViewById(R.id.sleepCustomLayout).getVisibility() == View.VISIBLE && ((TextView) findViewById(R.id.sleepSelects)).getText().toString().equals("自定义")) {
                    // Empty input shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(this.timeInput.getText().toString())) {
                        Toast.makeText(this.activity, "不能输入为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int minutes = Integer.parseInt(this.timeInput.getText().toString());
                    // Values above 120 are clamped with a toast, which also keeps minutes * 60 *
                    // 1000 within int range: 120 gives 7,200,000 ms.
                    if (minutes > 120) {
                        Toast.makeText(this.activity, "超过120分当做120分后处理", Toast.LENGTH_SHORT).show();
                        minutes = 120;
                    } else if (minutes == 0) {
                        Toast.makeText(this.activity, "不能设置0分钟", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, 45 minutes sets the deadline to now plus 2,700,000 ms.
                    this.activity.settings.setAutoSleepTime(System.currentTimeMillis() + (long) ((minutes * 60) * 1000));
                    this.activity.preferences.putInt(this.activity.preferences.minuteSleepKey, minutes);
                } else {
                    // The preset path parses minutesText, which only ever holds 20, 30 or 60.
                    int minutes = Integer.parseInt(this.minutesText);
                    this.activity.settings.setAutoSleepTime(System.currentTimeMillis() + ((long) ((minutes * 60) * 1000)));
                    this.activity.preferences.putInt(this.activity.preferences.minuteSleepKey, minutes);
                }
                // The common tail recomputes the deadline from the minutes just stored, so the
                // putInt calls above must come first.
                this.activity.settings.setAutoSleepMode(0);
                this.activity.settings.setAutoSleepTime(System.currentTimeMillis() + ((long) ((this.activity.preferences.getInt(this.activity.preferences.minuteSleepKey) * 60) * 1000)));
                // A stored stop flag of true maps to mode 0 and false to mode 1, the same values
                // the radio buttons write.
                if (this.activity.preferences.getBoolean(this.activity.preferences.stopModeKey, false)) {
                    this.activity.settings.setStopMode(0);
                } else {
                    this.activity.settings.setStopMode(1);
                }
                // Auto stop is switched on before PlayService.sendSleepCheck, and openKey is set
                // true to record that the timer is running.
                this.activity.settings.setAutoStop(true);
                PlayService.sendSleepCheck(this.activity.getApplicationContext());
                this.activity.preferences.putBoolean(this.activity.preferences.openKey, true);
                dismiss();
                return;
            case R.id.sleepCancel:
                // Cancel turns the timer off with auto stop false, mode 2 and openKey false, then
                // closes the dialog.
                this.activity.settings.setAutoStop(false);
                PlayService.sendSleepCheck(this.activity.getApplicationContext());
                this.activity.settings.setAutoSleepMode(2);
                this.activity.preferences.putBoolean(this.activity.preferences.openKey, false);
                dismiss();
                return;
            case R.id.stop:
                // The stop radio stores flag true and mode 0 and turns the timer on at once,
                // without closing the dialog.
                this.activity.settings.setStopMode(0);
                this.activity.preferences.putBoolean(this.activity.preferences.stopModeKey, true);
                this.activity.settings.setAutoStop(true);
                PlayService.sendSleepCheck(this.activity.getApplicationContext());
                this.activity.preferences.putBoolean(this.activity.preferences.openKey, true);
                return;
            case R.id.continue4next:
                // continue4next mirrors stop, using mode 1 and flag false.
                this.activity.settings.setStopMode(1);
                this.activity.preferences.putBoolean(this.activity.preferences.stopModeKey, false);
                this.activity.settings.setAutoStop(true);
                PlayService.sendSleepCheck(this.activity.getApplicationContext());
                this.activity.preferences.putBoolean(this.activity.preferences.openKey, true);
                return;
            case R.id.sleepSelects:
                // The selector toggles the preset menu; opening it also hides the custom row, so
                // the next submit uses the preset even if the label still reads custom.
                if (findViewById(R.id.sleepPopTimerMenu).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
                    return;
                }
                findViewById(R.id.sleepPopTimerMenu).setVisibility(View.VISIBLE);
                findViewById(R.id.sleepCustomLayout).setVisibility(View.GONE);
                return;
            case R.id.sleep20mins:
                // Each preset stores its minutes, relabels the selector and closes the menu.
                this.minutesText = String.valueOf(20);
                ((TextView) findViewById(R.id.sleepSelects)).setText("20分后");
                findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
                return;
            case R.id.sleep30mins:
                this.minutesText = String.valueOf(30);
                ((TextView) findViewById(R.id.sleepSelects)).setText("30分后");
                findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
                return;
            case R.id.sleep60mins:
                this.minutesText = String.valueOf(60);
                ((TextView) findViewById(R.id.sleepSelects)).setText("60分后");
                findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
                return;
            case R.id.sleepCustom:
                // Custom shows the input row and sets the selector label to the exact text that
                // submit checks for.
                findViewById(R.id.sleepPopTimerMenu).setVisibility(View.GONE);
                findViewById(R.id.sleepCustomLayout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.sleepSelects)).setText("自定义");
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleeptimer);
        this.timeInput = (EditText) findViewById(R.id.sleepTimerInput);
        // The radio buttons start from the stored stop flag: true checks stop, and false checks
        // continue4next.
        if (this.activity.preferences.getBoolean(this.activity.preferences.stopModeKey, false)) {
            ((RadioButton) findViewById(R.id.stop)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.continue4next)).setChecked(true);
        }
        // Every button routes to this dialog's onClick, which tells them apart by id.
        findViewById(R.id.sleepSubmit).setOnClickListener(this);
        findViewById(R.id.sleepCancel).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.continue4next).setOnClickListener(this);
        findViewById(R.id.sleepSelects).setOnClickListener(this);
        findViewById(R.id.sleep20mins).setOnClickListener(this);
        findViewById(R.id.sleep30mins).setOnClickListener(this);
        findViewById(R.id.sleep60mins).setOnClickListener(this);
        findViewById(R.id.sleepCustom).setOnClickListener(this);
    }
}
