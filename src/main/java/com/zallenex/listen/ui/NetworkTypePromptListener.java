package com.zallenex.listen.ui;

import android.content.DialogInterface;

/**
 * Opens the network type dialog whatever button was pressed.
 */
final class NetworkTypePromptListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;

    NetworkTypePromptListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showNetworkTypeDialog();
    }
}
