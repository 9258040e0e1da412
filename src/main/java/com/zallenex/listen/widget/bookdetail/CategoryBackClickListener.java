/*
 * Back button for CategoryListFragment, set in onHiddenChanged; it forwards the tap to the hosting
 * activity's back handling.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class CategoryBackClickListener implements View.OnClickListener {
    final CategoryListFragment owner;

    CategoryBackClickListener(CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.onBackPressed();
    }
}
