/*
 * Orders entry names in the browser's currentPath with directories before files, then by
 * case-insensitive name, so a folder "zz" precedes "a.mp3". Each name is checked on disk at
 * compare time.
 */
package com.zallenex.listen.ui;

import java.io.File;
import java.util.Comparator;

final class BrowserFileComparator implements Comparator {
	final BrowserActivity activity;

	BrowserFileComparator(BrowserActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object first, Object second) {
		String firstName = (String) first;
		String secondName = (String) second;
		File firstFile = new File(activity.currentPath, firstName);
		File secondFile = new File(activity.currentPath, secondName);
		if (firstFile.isDirectory() != secondFile.isDirectory()) {
			if (firstFile.isDirectory()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return firstName.compareToIgnoreCase(secondName);
		}
	}
}
