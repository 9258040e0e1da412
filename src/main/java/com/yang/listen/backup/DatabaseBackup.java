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
		FileOutputStream fileOutputStream = new FileOutputStream(destFile);
		FileChannel dst = fileOutputStream.getChannel();
		try {
			src.transferTo(0L, src.size(), dst);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (src != null)
				src.close();
			if (dst != null)
				dst.close();
		}
	}

	public final void backupDatabase() {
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
		}
		Log.d("备份完成", "成功");
	}

	public final void restoreDatabase() {
		// The open database is closed first, so the next use reads the restored file.
		App.getInstance().getBookDatabase().close();
		File dest = context.getDatabasePath("listen.db");
		File src = new File(Environment.getExternalStorageDirectory(), "Listen_beifen.DB");
		if (!src.exists())
			src.mkdirs();
		File tempSrc = new File(src, dest.getName());
		try {
			// With no backup there is nothing to restore, and the live database stays as it is.
			if (tempSrc.exists())
				copyFile(tempSrc, dest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("恢复完成", "成功");
	}
}
