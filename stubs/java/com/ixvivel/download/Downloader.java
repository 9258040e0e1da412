package com.ixvivel.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** Stand-in for the update SDK's APK downloader: hands the url to the system DownloadManager. */
public final class Downloader {
	private static final Downloader INSTANCE = new Downloader();

	public static Downloader getInstance(Context context) {
		return INSTANCE;
	}

	public void start(Context context, DownloadTask task) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(new DownloadManager.Request(Uri.parse(task.url)));
	}
}
