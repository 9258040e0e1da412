/*
 * Back button for BookDetailFragment, set in onHiddenChanged; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {
    final BookDetailFragment owner;

    DetailBackClickListener(BookDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
