package com.galritra.download;

/**
 * Told of every change to the downloads table. Called on the thread that made the change, often a
 * download thread.
 */
public interface DownloadObserver {
	void onDownloadChanged(DownloadManager manager);
}
