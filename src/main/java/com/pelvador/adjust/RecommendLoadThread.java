/*
 * Fetches the banner list off the calling thread. Only on success does it post message 1, so the
 * handler builds the dots and starts rotation; on failure it just prints a line.
 */
package com.pelvador.adjust;

final class RecommendLoadThread extends Thread {
	final RecommendBanner presenter;

	RecommendLoadThread(RecommendBanner presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		if (presenter.fetchRecommendList()) {
			System.out.println("联网成功");
			presenter.handler.sendEmptyMessage(1);
		} else {
			System.out.println("联网失败");
		}
	}
}
