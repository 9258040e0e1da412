/*
 * Dialog button handler for the settings screen that only cancels the dialog it belongs to;
 * onClick leaves the held activity untouched.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    CancelListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
