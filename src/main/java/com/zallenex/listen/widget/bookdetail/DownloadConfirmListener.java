/*
 * Positive button of the download confirm dialog; it tells the fragment's BookUnlocker to start
 * fetching.
 */
package com.zallenex.listen.widget.bookdetail;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BookDetailFragment owner;

    DownloadConfirmListener(BookDetailFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.downloadHelper.startFetch();
    }
}
