/*
 * Posted by SearchBooksView before each fetch to show the searching message in its empty state.
 */
package com.zallenex.listen.widget;

final class SearchHintRunnable implements Runnable {
	final SearchBooksView owner;

	SearchHintRunnable(SearchBooksView searchView) {
		owner = searchView;
	}

	@Override
	public final void run() {
		owner.emptyState.showEmpty("正在搜索，请稍候...");
	}
}
