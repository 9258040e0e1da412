/*
 * Only calls show on SetActivity.sleepTimerDialog, which must already exist when the view is
 * tapped.
 */
package com.zallenex.listen.ui;

import android.view.View;

/**
 * Clicking shows the sleep timer dialog.
 */
final class ShowDialogListener implements View.OnClickListener {
    final SetActivity activity;

    ShowDialogListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.sleepTimerDialog.show();
    }
}
