/*
 * Confirm handler that starts the app-wide download of the book captured at construction; which
 * button was pressed is not checked.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

import com.zallenex.listen.App;
import com.zallenex.listen.model.BookInfo;

final class ConfirmBookListener implements DialogInterface.OnClickListener {
    final BookInfo book;
    final PlayActivity activity;

    ConfirmBookListener(PlayActivity activity, BookInfo book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        App.getInstance().startDownload(this.book);
    }
}
