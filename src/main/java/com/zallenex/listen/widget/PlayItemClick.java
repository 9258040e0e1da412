/*
 * Click handler for a play-list row's play control; it asks the row's activity to download
 * starting from that row's position.
 */
package com.zallenex.listen.widget;

import android.view.View;

final class PlayItemClick implements View.OnClickListener {
    final PlayListItemView owner;

    PlayItemClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        this.owner.activity.downloadFrom(this.owner.position);
    }
}
