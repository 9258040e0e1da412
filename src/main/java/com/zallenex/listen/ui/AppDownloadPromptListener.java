/*
 * Dialog button handler for the settings screen that, whichever button is pressed, passes the host
 * activity into AccountManager's offers call.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class AppDownloadPromptListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    AppDownloadPromptListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // getInstance receives the same host activity before the static showOffers call, which is
        // passed true.
        AccountManager.getInstance(this.activity.hostActivity);
        AccountManager.showOffers(this.activity.hostActivity, true);
    }
}
