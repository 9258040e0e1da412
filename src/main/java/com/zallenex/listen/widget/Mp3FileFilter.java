/*
 * Accepts names ending in lowercase .mp3; DeleteDownloadsTask uses it to pick the files to delete
 * in a book folder.
 */
package com.zallenex.listen.widget;

import java.io.File;
import java.io.FilenameFilter;

final class Mp3FileFilter implements FilenameFilter {
	final DeleteDownloadsTask owner;

	Mp3FileFilter(DeleteDownloadsTask downloadstask) {
		owner = downloadstask;
	}

	@Override
	public final boolean accept(File file, String name) {
		return name.endsWith(".mp3");
	}
}
