/*
 * Posted by FavoritesView.activate; running it reloads the favorites through onResume.
 */
package com.zallenex.listen.widget;

final class RefreshTask implements Runnable {

	final FavoritesView outer;

	RefreshTask(FavoritesView favoritesview) {
		super();
		outer = favoritesview;
	}

	@Override
	public final void run() {
		outer.onResume();
	}
}
