/*
 * Accepts names ending in .mp3, even dot-prefixed ones; other dot-prefixed names are rejected, and
 * the rest pass only if they are directories.
 */
package com.zallenex.listen.ui;

import java.io.File;
import java.io.FilenameFilter;

final class BrowserFileFilter implements FilenameFilter {
	final BrowserActivity activity;

	BrowserFileFilter(BrowserActivity activity) {
		this.activity = activity;
	}

	public final boolean accept(File dir, String name) {
		if (name.endsWith(".mp3")) {
			return true;
		}
		if (name.startsWith(".")) {
			return false;
		} else {
			return new File(dir, name).isDirectory();
		}
	}
}
