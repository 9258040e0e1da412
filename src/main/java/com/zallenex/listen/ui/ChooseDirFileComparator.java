/*
 * Sorts entry names in the chooser's currentPath with directories ahead of files, ties broken by
 * case-insensitive name; a directory "Z" comes before a file "a.mp3". Files are checked on disk
 * each comparison.
 */
package com.zallenex.listen.ui;

import java.io.File;
import java.util.Comparator;

final class ChooseDirFileComparator implements Comparator {
	final ChooseDirActivity activity;

	ChooseDirFileComparator(ChooseDirActivity activity) {
		this.activity = activity;
	}

	public int compare(Object first, Object second) {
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
		}
		return firstName.compareToIgnoreCase(secondName);
	}
}
