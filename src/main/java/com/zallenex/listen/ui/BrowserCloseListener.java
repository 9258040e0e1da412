/*
 * Click handler that closes the browser screen by finishing its activity, whatever view was
 * tapped.
 */
package com.zallenex.listen.ui;

import android.view.View;

final class BrowserCloseListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserCloseListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
