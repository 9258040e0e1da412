/*
 * Accepts only directories; ScanDownloadsTask uses it to list the book folders inside each
 * top-level download folder.
 */
package com.zallenex.listen.widget;

import java.io.File;
import java.io.FileFilter;

final class BookDirectoryFilter implements FileFilter {
	final ScanDownloadsTask owner;

	BookDirectoryFilter(ScanDownloadsTask downloadstask) {
		owner = downloadstask;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
