/*
 * Copies a folder tree. Each regular file is streamed in 5120-byte chunks to the same name under
 * the new folder, and each subfolder is copied by a recursive call. Any exception ends the copy
 * and returns false; files already copied stay in place.
 */
package com.yang.listen.backup;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileCopier {

	private Context context;

	public FileCopier(Context con) {
		context = con;
	}

	public final boolean copyDirectory(String srcDirectoryPath, String newDirectoryPath) {
		try {
			(new File(newDirectoryPath)).mkdirs();
			File srcDirectory = new File(srcDirectoryPath);
			// A missing source folder has nothing to copy; a copy error returns false.
			String files[] = srcDirectory.exists() ? srcDirectory.list() : new String[0];
			int l = files.length;
			for (int i = 0; i < l; i++) {
				File file;
				// This check keeps exactly one separator between folder and name, whether or not
				// the source path ends with one.
				if (srcDirectoryPath.endsWith(File.separator))
					file = new File(srcDirectoryPath + files[i]);
				else
					file = new File(srcDirectoryPath + File.separator + files[i]);
				if (file.isFile()) {
					try (FileInputStream fileinputstream = new FileInputStream(file);
							FileOutputStream fileoutputstream = new FileOutputStream(newDirectoryPath + "/" + file.getName())) {
						byte buffer[] = new byte[5120];
						do {
							int count;
							if ((count = fileinputstream.read(buffer)) == -1)
								break;
							fileoutputstream.write(buffer, 0, count);
						} while (true);
						fileoutputstream.flush();
						fileoutputstream.close();
						fileinputstream.close();
					}
				}
				// The recursive result is ignored, so a failure inside a subfolder does not make
				// this call return false.
				if (file.isDirectory())
					copyDirectory(srcDirectoryPath + "/" + files[i], newDirectoryPath + "/" + files[i]);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
