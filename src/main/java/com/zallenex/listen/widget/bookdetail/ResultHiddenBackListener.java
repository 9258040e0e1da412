/*
 * Back button for SearchResultFragment; a click passes straight to the owning activity's
 * onBackPressed, which decides what screen comes next.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class ResultHiddenBackListener implements View.OnClickListener {
    final SearchResultFragment owner;

    ResultHiddenBackListener(SearchResultFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
