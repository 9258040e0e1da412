package com.yang.listen.backup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zallenex.listen.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class DatabaseBackup {
	private Context context;

	public DatabaseBackup(Context c) {
		context = c;
	}

	private static void copyFile(File srcFile, File destFile) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(srcFile);
		FileChannel src = fileInputStream.getChannel();
		FileChannel dst = null;
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(destFile);
			dst = fileOutputStream.getChannel();
			src.transferTo(0L, src.size(), dst);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (src != null)
				src.close();
			if (dst != null)
				dst.close();
		}
	}

	/** Returns false when the database could not be copied to the backup folder. */
	public final boolean backupDatabase() {
		File src = context.getDatabasePath("listen.db");
		File destDir = new File(Environment.getExternalStorageDirectory(), "Listen_beifen.DB");
		if (!destDir.exists())
			destDir.mkdirs();
		File dest = new File(destDir, src.getName());
		try {
			dest.createNewFile();
			copyFile(src, dest);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Log.d("备份完成", "成功");
		return true;
	}

	/** Returns false when there is no backup or it could not be copied back. */
	public final boolean restoreDatabase() {
		// The open database is closed first, so the next use reads the restored file.
		App.getInstance().getBookDatabase().close();
		File dest = context.getDatabasePath("listen.db");
		File src = new File(Environment.getExternalStorageDirectory(), "Listen_beifen.DB");
		if (!src.exists())
			src.mkdirs();
		File tempSrc = new File(src, dest.getName());
		try {
			// With no backup there is nothing to restore, and the live database stays as it is.
			if (!tempSrc.exists())
				return false;
			copyFile(tempSrc, dest);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Log.d("恢复完成", "成功");
		return true;
	}
}
