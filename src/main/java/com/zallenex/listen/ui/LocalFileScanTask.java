/*
 * Scans one directory for .mp3 files on a background thread and fills the activity's playlist
 * adapter with one row per file. The directory comes from the history source when one is given,
 * otherwise from the activity's song file. onPreExecute clears the adapter on the UI thread.
 * doInBackground turns each file name into a title and an episode number and publishes it.
 * onProgressUpdate appends each published result as an unchecked row, and onPostExecute sorts the
 * rows and, for a history source, starts that track.
 */
package com.zallenex.listen.ui;

import android.os.AsyncTask;

import com.zallenex.listen.R;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.widget.ListItemData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LocalFileScanTask extends AsyncTask {

	final LCPlayActivity activity;

	public LocalFileScanTask(LCPlayActivity activity,
			HistorySource historySource) {
		this.activity = activity;
		this.historySource = historySource;
	}

	protected HistorySource historySource;

	@Override
	protected final Object doInBackground(Object[] objects) {
		final File file;
		if (historySource != null)
			file = new File(historySource.fileUrl);
		else
			file = activity.songFile;
		// listFiles returns null when the path is not a readable directory; the task then adds no
		// rows, but onPostExecute still runs.
		File[] files = file.listFiles(new Mp3FileFilter(this));
		if (files == null) {
			return null;
		}
		File mp3File = null;
		for (int i = 0; i < files.length; i++) {
			mp3File = files[i];
			final BookFileInfo info = new BookFileInfo();
			String fileName = mp3File.getName();
			// The filter ensures the name ends in .mp3, so only the final extension is cut, e.g.
			// "Tale_0003.mp3" becomes "Tale_0003".
			fileName = fileName.substring(0, fileName.lastIndexOf(".mp3"));
			// Kind stays 0 when neither naming pattern matches.
			info.kind = 0;
			info.title = fileName;
			Logger.info(LCPlayActivity.class,  "fileName:" + fileName + " bookName" + activity.song.name);
			
			// old naming: <name>_<4-digit index>
			Pattern p = Pattern.compile("(.*)_([0-9]{4})");
			Matcher matcherOld = p.matcher(fileName);
			if (matcherOld.find()) {
				Logger.info("matcherOld: "+ fileName);
				Logger.info("matcherOld:name " + matcherOld.group(0));
				Logger.info("matcherOld:index "
						+ matcherOld.group(2));
				
				info.title = fileName;
				// For "Tale_0003", group 2 is "0003", so kind becomes 3 while the title keeps the
				// whole name.
				info.kind = Integer.valueOf(matcherOld.group(2));
			}

			// new naming: <4-digit index>_<name>
			p = Pattern.compile("([0-9]{4})_(.*)");
			// This check runs after the old one, so a name matching both, such as
			// "0001_Tale_0002", ends with title "Tale_0002" and kind 1.
			Matcher matcherNew = p.matcher(fileName);
			if (matcherNew.find()) {
				Logger.info("matcherNew:group "+ matcherNew.groupCount());
				Logger.info("matcherNew: "+ fileName);
				Logger.info("matcherNew:name "+ matcherNew.group(2));
				Logger.info("matcherNew:index "+ matcherNew.group(1));
				
				info.title = matcherNew.group(2);
				info.kind = Integer.valueOf(matcherNew.group(1));
			}
			info.directory = mp3File.getParent();
			info.fileName = fileName;
			info.fileSize = mp3File.length();
			publishProgress(new BookFileInfo[] { info });

		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Rows are added in listFiles order, so they are sorted once the scan ends and before any
		// track is started.
		activity.playlistView.adapter.sort(new ItemOrderComparator(this));
		if (historySource != null) {
			activity.playLocalTrack(historySource);
		}
		activity.playlistView.listView.getEmptyState().showMessage(
				activity.getResources().getDrawable(R.drawable.ic_history_gray),
				"\u6ca1\u6709\u672c\u5730\u8d44\u6e90");

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.playlistView.adapter.clear();
		activity.playlistView.listView.getEmptyState().showEmpty(
				"\u6b63\u5728\u626b\u63cf\u6587\u4ef6,\u8bf7\u7a0d\u5019...");
	}

	@Override
	protected final void onProgressUpdate(Object[] info) {
		final BookFileInfo[] file = (BookFileInfo[]) info;
		super.onProgressUpdate(file);
		ListItemData data = new ListItemData();
		data.checked = false;
		data.payload = file[0];
		activity.playlistView.adapter.add(data);
	}

}
