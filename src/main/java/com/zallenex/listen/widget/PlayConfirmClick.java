/*
 * Positive-button handler for the dialog warning that playing will overwrite the book's listening
 * record. It plays the chapter at the position captured when the dialog was built.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

final class PlayConfirmClick implements DialogInterface.OnClickListener {
    final PlayListView    owner;
    final int                        position;

    PlayConfirmClick(PlayListView listView, int position) {
        super();
        this.owner = listView;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.playChapter(this.position);
    }
}
