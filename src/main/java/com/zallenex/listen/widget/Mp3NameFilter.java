/*
 * Accepts names ending in lowercase .mp3; ScanDownloadsTask counts the matches to get a book's
 * episode count.
 */
package com.zallenex.listen.widget;

import java.io.File;
import java.io.FilenameFilter;

final class Mp3NameFilter implements FilenameFilter {
	final ScanDownloadsTask owner;

	Mp3NameFilter(ScanDownloadsTask downloadstask) {
		owner = downloadstask;
	}

	@Override
	public final boolean accept(File file, String name) {
		return name.endsWith(".mp3");
	}
}
