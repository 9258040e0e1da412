/*
 * Runs the history panel's onResume later, reloading the list and registering it as the play
 * controller.
 */
package com.zallenex.listen.widget;

final class RefreshHistoryRunnable implements Runnable {

	RefreshHistoryRunnable(PlayHistoryView owner) {
		this.owner = owner;
	}

	final PlayHistoryView owner;

	@Override
	public final void run() {
		owner.onResume();
	}

}
