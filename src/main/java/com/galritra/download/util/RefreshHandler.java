package com.galritra.download.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns refresh requests from any thread into one onRefresh on the main thread. Requests that come
 * while one is waiting are merged into it.
 */
public class RefreshHandler extends Handler {
	private static final int MSG_REFRESH = 1;
	private static final long REFRESH_DELAY = 300;

	public interface IRefreshListener {
		void onRefresh();
	}

	private IRefreshListener listener;

	public RefreshHandler() {
		super(Looper.getMainLooper());
	}

	public void setOnResfreshListener(IRefreshListener listener) {
		this.listener = listener;
	}

	public void postRefreshRequst() {
		if (!hasMessages(MSG_REFRESH)) {
			sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// No listener while the screen is paused: the request is dropped, and onResume asks again.
		if (msg.what == MSG_REFRESH && listener != null) {
			listener.onRefresh();
		}
	}
}
