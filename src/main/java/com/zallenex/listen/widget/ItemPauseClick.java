/*
 * Pause control of a play-list row: a click sends a pause request to PlayService through the row
 * view's context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class ItemPauseClick implements View.OnClickListener {
    final PlayListItemView owner;

    ItemPauseClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        PlayService.sendPause(this.owner.getContext());
    }
}
