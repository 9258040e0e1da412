/*
 * Delayed second step of a jump: selects the row stored in the JumpToTask, in its owner's list
 * view.
 */
package com.zallenex.listen.widget;

final class ScrollToTask implements Runnable {
    final JumpToTask task;

    ScrollToTask(JumpToTask jumpTask) {
        super();
        task = jumpTask;
    }

    public final void run() {
        task.owner.getListView().setSelection(task.position);
    }
}
