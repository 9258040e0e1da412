/*
 * Holds the play activity as a ListCallback and declares no methods of its own.
 */
package com.zallenex.listen.ui;

import com.seldetia.widget.list.ListCallback;

final class ListItemListener implements ListCallback {
    final PlayActivity activity;

    ListItemListener(PlayActivity activity) {
        this.activity = activity;
    }
}
