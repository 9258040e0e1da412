/*
 * Reads the whole point.txt backup file into a UTF-8 string. It returns an empty string if the
 * file is missing or any read error occurs.
 */
package com.yang.listen.backup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class PointFileReader {

	private Context context;

	public PointFileReader(Context context) {
		this.context = context;
	}

	public static String readPoints() {
		String point = "";
		String path = Environment.getExternalStorageDirectory() + "/ListenBeifen_Download/point.txt";
		File file = new File(path);
		String pointNum = point;
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			// The buffer is sized by available(), so the file is expected to arrive in a single
			// read.
			int size = fileinputstream.available();
			byte buffer[] = new byte[size];
			pointNum = point;
			int k;
			while ((k = fileinputstream.read(buffer)) > 0)
				pointNum += new String(buffer, "utf-8");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception exception) {
		}
		Log.d("积分数目", pointNum);
		return pointNum;
	}

}
