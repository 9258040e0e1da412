package com.ixvivel.download;

import java.io.File;

/** Stand-in for the update SDK's download request; only the url is used. */
public class DownloadTask {
	final String url;

	public DownloadTask(int id, DownloadMode mode, String url, String name, String packageName, File dir, int size,
			Object listener, String md5, int flags) {
		this.url = url;
	}
}
