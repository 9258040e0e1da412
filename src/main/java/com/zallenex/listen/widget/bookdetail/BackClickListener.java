package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SearchResultFragment owner;

    BackClickListener(SearchResultFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
