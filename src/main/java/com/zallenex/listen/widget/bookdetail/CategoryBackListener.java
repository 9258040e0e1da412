/*
 * Back button for CategoryListFragment, set in onViewCreated; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBackListener implements View.OnClickListener {
    final CategoryListFragment owner;

    CategoryBackListener(CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
