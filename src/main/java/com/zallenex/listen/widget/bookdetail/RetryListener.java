package com.zallenex.listen.widget.bookdetail;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    final BookDetailFragment owner;

    RetryListener(BookDetailFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.loadBookInfo();
    }
}
