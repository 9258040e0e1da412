/*
 * Back button for BookListFragment, set in onHiddenChanged; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class BookListBackClickListener implements View.OnClickListener {
    final BookListFragment owner;

    BookListBackClickListener(BookListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
