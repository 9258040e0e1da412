/*
 * Resume control of a play-list row: a click sends a resume request to PlayService through the row
 * view's context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class ItemResumeClick implements View.OnClickListener {
    final PlayListItemView owner;

    ItemResumeClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        PlayService.sendResume(this.owner.getContext());
    }
}
