/*
 * Click handler that finishes the directory-chooser activity it was created with, closing that
 * screen whatever view was clicked.
 */
package com.zallenex.listen.ui;

import android.view.View;

final class ChooseDirCloseListener implements android.view.View.OnClickListener {
    final ChooseDirActivity activity;

    ChooseDirCloseListener(ChooseDirActivity choosediractivity)
    {
        super();
        this.activity = choosediractivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
