/*
 * View click handler on the settings screen that passes the host activity to
 * AccountManager.getInstance and then to showOffers with true.
 */
package com.zallenex.listen.ui;

import android.view.View;

import com.ixvivel.AccountManager;

final class DownloadButtonListener implements View.OnClickListener {
    final SetActivity activity;

    DownloadButtonListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountManager.getInstance(this.activity.hostActivity);
        AccountManager.showOffers(this.activity.hostActivity, true);
    }
}
