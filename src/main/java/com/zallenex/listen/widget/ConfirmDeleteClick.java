/*
 * Dialog button handler that deletes the chapter behind a play-list row through the App instance,
 * then rebinds that row with its same position and item so the row redraws.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

import com.zallenex.listen.App;

final class ConfirmDeleteClick implements DialogInterface.OnClickListener {
    final PlayListItemView owner;

    ConfirmDeleteClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        App.getInstance().deleteChapter(this.owner.item.fileInfo);
        this.owner.bind(this.owner.position, this.owner.item);
    }
}
