/*
 * Runnable used as PlayListView's pending task for a jump: it logs the target position and, 200 ms
 * later, posts a ScrollToTask that selects that row.
 */
package com.zallenex.listen.widget;

import com.zallenex.listen.net.Logger;

final class JumpToTask implements Runnable {
    final PlayListView owner;
    final int                      position;

    JumpToTask(PlayListView listView, int position) {
        super();
        owner = listView;
        this.position = position;
    }

    public final void run() {
        Logger.debug("jumpTo:" + position);
        owner.postDelayed(new ScrollToTask(this), 200L);
    }
}
