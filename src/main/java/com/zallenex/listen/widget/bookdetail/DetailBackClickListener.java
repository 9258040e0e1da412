package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {
    final BookDetailFragment owner;

    DetailBackClickListener(BookDetailFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
