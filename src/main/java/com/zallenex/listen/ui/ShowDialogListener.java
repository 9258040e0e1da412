package com.zallenex.listen.ui;

import android.view.View;

/**
 * Clicking shows the shake controller.
 */
final class ShowDialogListener implements View.OnClickListener {
    final SetActivity activity;

    ShowDialogListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.shakeController.show();
    }
}
