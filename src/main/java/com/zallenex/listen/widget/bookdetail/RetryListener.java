/*
 * Retry button of BookInfoTask's failure dialog; it calls loadBookInfo, which cancels any old task
 * and starts a new one.
 */
package com.zallenex.listen.widget.bookdetail;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    final BookDetailFragment owner;

    RetryListener(BookDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.loadBookInfo();
    }
}
