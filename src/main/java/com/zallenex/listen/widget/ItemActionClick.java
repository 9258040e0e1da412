/*
 * Click handler for a row's action control; it only forwards the click to the owning row's
 * confirmDelete method.
 */
package com.zallenex.listen.widget;

import android.view.View;

final class ItemActionClick implements View.OnClickListener {
    final PlayListItemView owner;

    ItemActionClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        this.owner.confirmDelete();
    }
}
