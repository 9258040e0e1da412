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
				File temp;
				if (srcDirectoryPath.endsWith(File.separator))
					temp = new File((new StringBuilder(String.valueOf(srcDirectoryPath))).append(files[i]).toString());
				else
					temp = new File((new StringBuilder(String.valueOf(srcDirectoryPath)))
							.append(File.separator).append(files[i]).toString());
				if (temp.isFile()) {
					try (FileInputStream fileinputstream = new FileInputStream(temp);
							FileOutputStream fileoutputstream = new FileOutputStream(
							(new StringBuilder(String.valueOf(newDirectoryPath)))
							.append("/").append(temp.getName().toString()).toString())) {
						byte b[] = new byte[5120];
						do {
							int i1;
							if ((i1 = fileinputstream.read(b)) == -1)
								break;
							fileoutputstream.write(b, 0, i1);
						} while (true);
						fileoutputstream.flush();
						fileoutputstream.close();
						fileinputstream.close();
					}
				}
				if (temp.isDirectory())
					copyDirectory((new StringBuilder(String.valueOf(srcDirectoryPath)))
							.append("/").append(files[i]).toString(),
							(new StringBuilder(String.valueOf(newDirectoryPath))).append("/").append(files[i])
							.toString());
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
