/*
 * Runs BookUnlocker.fetchChapters on its own thread and reports through the owner's handler: 3 for
 * a failed fetch, 1 for chapters to queue, and 2 when none remain to download.
 */
package com.pelvador.adjust;

final class FetchThread extends Thread {
	final BookUnlocker owner;

	FetchThread(BookUnlocker unlocker) {
		super();
		owner = unlocker;
	}

	public final void run() {
		owner.chapters = owner.fetchChapters();
		if(owner.chapters == null)
			owner.handler.sendEmptyMessage(3);
		else {
			if(owner.chapters.size() > 0)
				owner.handler.sendEmptyMessage(1);
			else
				owner.handler.sendEmptyMessage(2);
		}
	}
}
