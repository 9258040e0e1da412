package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBackClickListener implements View.OnClickListener {
    final CategoryListFragment owner;

    CategoryBackClickListener(CategoryListFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
