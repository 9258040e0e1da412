package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBackListener implements View.OnClickListener {
    final CategoryListFragment owner;

    CategoryBackListener(CategoryListFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
