/*
 * Stop control of a play-list row: a click sends a stop request to PlayService through the row
 * view's context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class ItemStopClick implements View.OnClickListener {
    final PlayListItemView owner;

    ItemStopClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        PlayService.sendStop(this.owner.getContext());
    }
}
