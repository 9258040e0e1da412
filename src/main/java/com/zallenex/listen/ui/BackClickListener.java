/*
 * Closes the owning PlayActivity when its back button is tapped.
 */
package com.zallenex.listen.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PlayActivity activity;

    BackClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.finish();
    }
}
