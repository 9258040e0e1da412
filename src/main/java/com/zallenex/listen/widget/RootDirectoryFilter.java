/*
 * Accepts only directories; ScanDownloadsTask uses it to list the top-level folders under the base
 * download directory.
 */
package com.zallenex.listen.widget;

import java.io.File;
import java.io.FileFilter;

final class RootDirectoryFilter implements FileFilter {
	final ScanDownloadsTask owner;

	RootDirectoryFilter(ScanDownloadsTask downloadstask) {
		owner = downloadstask;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
