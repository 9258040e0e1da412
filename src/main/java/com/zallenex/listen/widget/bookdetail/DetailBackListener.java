/*
 * Back button for BookDetailFragment, set in onViewCreated; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class DetailBackListener implements View.OnClickListener {
    final BookDetailFragment owner;

    DetailBackListener(BookDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
