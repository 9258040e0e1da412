/*
 * Base screen that watches the shared download manager only while it is in the foreground. Each
 * download change becomes a refresh request on a RefreshHandler whose listener is this activity,
 * so subclasses implement onRefresh to redraw. onResume sets the listener, posts one request and
 * registers the observer; onPause undoes both.
 */
package com.zallenex.listen.ui;

import android.os.Bundle;

import com.galritra.download.DownloadManager;
import com.galritra.download.DownloadObserver;
import com.galritra.download.util.RefreshHandler;
import com.zallenex.listen.ui.base.BaseHeadActivity;

abstract public class BaseDownloadActivity extends BaseHeadActivity implements DownloadObserver,
		RefreshHandler.IRefreshListener {

	RefreshHandler refreshHandler;

	@Override
	public void onDownloadChanged(DownloadManager manager) {
		refreshHandler.postRefreshRequst();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshHandler = new RefreshHandler();
	}

	@Override
	protected void onPause() {
		super.onPause();
		refreshHandler.setOnResfreshListener(null);
		DownloadManager.getInstance(this).unregisterDownloadObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHandler.setOnResfreshListener(this);
		refreshHandler.postRefreshRequst();
		DownloadManager.getInstance(this).registerDownloadObserver(this);
	}
}
