package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class DetailBackListener implements View.OnClickListener {
    final BookDetailFragment owner;

    DetailBackListener(BookDetailFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
