/*
 * Follows the same flow as the other play-screen prompt handlers: the pressed button is ignored
 * and the activity goes to AccountManager.getInstance and then to showOffers with true.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.ixvivel.AccountManager;

final class InstallPromptListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;

    InstallPromptListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountManager.getInstance(this.activity);
        AccountManager.showOffers(this.activity, true);
    }
}
