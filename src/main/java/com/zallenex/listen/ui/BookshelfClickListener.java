/*
 * Handles a tap by getting the AccountManager instance for the view's context, then calling
 * AccountManager.showOffers with false.
 */
package com.zallenex.listen.ui;

import android.view.View;

import com.ixvivel.AccountManager;

final class BookshelfClickListener implements View.OnClickListener {
    final BookshelfActivity activity;

    BookshelfClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountManager.getInstance(v.getContext());
        AccountManager.showOffers(v.getContext(), false);
    }
}
