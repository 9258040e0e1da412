/*
 * Deletes the MP3 files of every checked book in the panel on a background thread while a
 * non-cancelable horizontal progress dialog is shown. onPreExecute sizes the bar from the episode
 * counts, doInBackground deletes the files and publishes each file name, and onPostExecute drops
 * the processed rows on the UI thread and closes the dialog.
 */
package com.zallenex.listen.widget;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zallenex.listen.App;
import com.zallenex.listen.model.Book;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeleteDownloadsTask extends AsyncTask {
	final DownloadedBooksPanel owner;
	/**
	 * Holds every checked row, including one whose folder could not be listed; it is filled in
	 * doInBackground and read in onPostExecute.
	 */
	List removedItems;
	ProgressDialog progressDialog;

	DeleteDownloadsTask(DownloadedBooksPanel downloadedBooksPanel) {
		removedItems = new ArrayList();
		owner = downloadedBooksPanel;
	}

	/**
	 * The progress maximum is the sum of count over checked books. For example, books with
	 * 3 and 5 episodes give 8.
	 */
	private int countSelectedSongs() {
		int total = 0;
		if (owner.adapter != null)
			for (int i = owner.adapter.getCount() - 1; i >= 0; i--)
				if (((ListItemData) owner.adapter.getItem(i)).checked)
					total += ((Book) ((ListItemData) owner.adapter.getItem(i)).payload).count;
		return total;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		for (int i = owner.adapter.getCount() - 1; i >= 0; i--)
			if (((ListItemData) owner.adapter.getItem(i)).checked) {
				ListItemData item = (ListItemData) owner.adapter.getItem(i);
				removedItems.add(item);
				Book song = (Book) item.payload;
				File dir = App.getDownloadFile(song.largeName, song.name);
				File files[] = dir.listFiles(new Mp3FileFilter(this));
				// listFiles returns null when the folder is missing or unreadable; that row was
				// already collected, so it still leaves the list.
				if (files == null)
					continue;
				for (int j = 0; j < files.length; j++) {
					// The name is published before the delete so the dialog shows the file being
					// removed; each publish advances the bar by one.
					publishProgress(new String[] { files[j].getName() });
					files[j].delete();
				}

			}

		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		// Rows are removed here rather than in doInBackground because adapter changes belong on
		// the UI thread.
		for (ListItemData item : (List<ListItemData>) removedItems) {
			owner.adapter.remove(item);
		}
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(owner.getContext());
		progressDialog.setTitle("删除进度");
		progressDialog.setMessage("删除下载文件...");
		progressDialog.setMax(countSelectedSongs());
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object progress[]) {
		String values[] = (String[]) progress;
		super.onProgressUpdate(values);
		progressDialog.setMessage("正在删除文件:" + values[0]);
		progressDialog.incrementProgressBy(1);
	}
}
