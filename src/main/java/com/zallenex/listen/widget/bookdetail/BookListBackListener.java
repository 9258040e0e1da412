/*
 * Back button for BookListFragment, set in onViewCreated; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class BookListBackListener implements View.OnClickListener {
    final BookListFragment owner;

    BookListBackListener(BookListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
