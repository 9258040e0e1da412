/*
 * Dialog button handler on the play screen; any button passes the play activity itself to
 * AccountManager.getInstance and then to showOffers with true.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class DownloadPromptListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;

    DownloadPromptListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountManager.getInstance(this.activity);
        AccountManager.showOffers(this.activity, true);
    }
}
