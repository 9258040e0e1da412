/*
 * Single-choice handler on the play screen: the chosen row index is saved as the user network
 * type, then the dialog closes.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final PlayActivity activity;

    ChoiceDialogListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.settings.setUserNetType(id);
        dialog.dismiss();
    }
}
