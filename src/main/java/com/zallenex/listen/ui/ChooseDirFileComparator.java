package com.zallenex.listen.ui;

import java.io.File;
import java.util.Comparator;

final class ChooseDirFileComparator implements Comparator {
	final ChooseDirActivity activity;

	ChooseDirFileComparator(ChooseDirActivity activity) {
		this.activity = activity;
	}

	/**
	 * Directories come first, then a case-insensitive name order. Names are resolved against
	 * currentPath each time they are compared.
	 */
	public int compare(Object obj, Object obj1) {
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
		}
		return s.compareToIgnoreCase(s1);
	}
}
