/*
 * Accepts only names ending in the lowercase .mp3 extension, ignoring the directory argument.
 */
package com.zallenex.listen.ui;

import java.io.File;
import java.io.FilenameFilter;

final class Mp3FileFilter implements FilenameFilter {

	Mp3FileFilter(LocalFileScanTask task) {
		this.task = task;
	}

	final LocalFileScanTask task;

	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith(".mp3");
	}

}
