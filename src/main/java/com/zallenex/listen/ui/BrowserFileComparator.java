package com.zallenex.listen.ui;

import java.io.File;
import java.util.Comparator;

final class BrowserFileComparator implements Comparator {
	final BrowserActivity activity;

	BrowserFileComparator(BrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Directories sort before files, and names within each group compare case-insensitively. For
	 * example, directory "b" precedes "A.mp3", and "a.mp3" precedes "B.mp3".
	 */
	public final int compare(Object obj, Object obj1) {
		String s = (String) obj;
		String s1 = (String) obj1;
		File file = new File(activity.currentPath, s);
		File file1 = new File(activity.currentPath, s1);
		if (file.isDirectory() != file1.isDirectory()) {
			if (file.isDirectory()) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return s.compareToIgnoreCase(s1);
		}
	}
}
