/*
 * Runs a backup or a restore off the main thread, chosen by action, and reports the outcome to the
 * Handler as a message with what 0. "store" copies the database and the download folder to backup
 * locations and writes point.txt with one name pair per history book; arg1 is 0 on success, 2
 * otherwise. "restore" copies both back, rebuilds saved names from point.txt, and sends arg1 1 or
 * 3. Any other action sends no message.
 */
package com.yang.listen.backup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zallenex.listen.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

public final class ListenBackupTask extends AsyncTask {

	private Context context;
	private int mode;
	private String action;
	private Handler handler;
	/**
	 * Holds the raw point.txt text read during a restore; it starts as "0".
	 */
	String point;
	private final String storeMode = "store";
	private final String restoreMode = "restore";

	public ListenBackupTask(Context c, int mode, String action, Handler handler) {
		point = "0";
		context = c;
		this.mode = mode;
		this.action = action;
		this.handler = handler;
	}

	private void notifyResult(int arg) {
		Message message = Message.obtain();
		message.what = 0;
		message.arg1 = arg;
		handler.sendMessage(message);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		if (action.equals("store")) {
			// Results are combined with &=, so every later step still runs after one fails, and
			// any failure makes the final result false.
			boolean ok = new DatabaseBackup(context).backupDatabase();
			FileCopier copier = new FileCopier(context);
			ok &= copier.copyDirectory(Environment.getExternalStorageDirectory() + "/listen/有声小说", Environment.getExternalStorageDirectory() + "/ListenBeifen_Download/有声小说");
			Log.d("下载数据备份完成", "成功");
			String savedNames = "";
			// Each entry is "name&&savedName@"
			for (Iterator iterator = App.getInstance().getBookDatabase().getHistoryList().iterator(); iterator.hasNext();) {
				com.zallenex.listen.model.HistorySource hs = (com.zallenex.listen.model.HistorySource) iterator.next();
				// A book X with saved name Y adds "X&&Y@", so two books give for example
				// "X&&Y@P&&Q@".
				savedNames += hs.bookName + "&&" + App.getInstance().getSavedName(hs.bookName) + "@";

			}

			PointFileReader pointfilereader = new PointFileReader(context);
			String backupFolder = Environment.getExternalStorageDirectory() + "/ListenBeifen_Download";
			File file = new File(backupFolder, "point.txt");
			if (file.exists())
				file.delete();
			try {
				file.createNewFile();
				FileOutputStream fileoutputstream = new FileOutputStream(file);
				try {
					fileoutputstream.write(savedNames.getBytes());
				} finally {
					fileoutputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A failed point file write alone is enough to report failure.
				ok = false;
			}
			notifyResult(ok ? 0 : 2);
		} else if (action.equals("restore")) {
			boolean ok = new DatabaseBackup(context).restoreDatabase();
			FileCopier copier = new FileCopier(context);
			String downloadFolder = Environment.getExternalStorageDirectory() + "/listen/有声小说";
			ok &= copier.copyDirectory(Environment.getExternalStorageDirectory() + "/ListenBeifen_Download/有声小说", downloadFolder);
			Log.d("恢复数据备份完成", "成功");
			PointFileReader pointFileReader = new PointFileReader(context);
			point = pointFileReader.readPoints();
			// Splitting on "@" and then "&&" undoes the store format. For example, "X&&Y@" sets
			// saved name Y for book X, and entries without "&&" set nothing.
			String entries[] = point.split("@");
			for (int i = 0; i < entries.length; i++) {
				String names[] = entries[i].split("&&");
				// The inner loop repeats the same setSavedName call once per part, so the same
				// pair is set names.length times.
				for (int j = 0; j < names.length; j++) {
					Log.d("我的图片地址", names[0] + "***" + names[0]);
					if (names.length > 1)
						App.getInstance().setSavedName(names[0], names[1]);
				}

			}

			Log.d("设置界面POINT", point);
			notifyResult(ok ? 1 : 3);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
