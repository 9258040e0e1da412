/*
 * Scans the base download directory on a background thread, two levels deep. Each top-level
 * folder's name becomes a book's largeName, and each subfolder inside it becomes a book counted by
 * its MP3 files. Books with at least one file are published one at a time and appended to the
 * panel's adapter on the UI thread, so the list fills while the scan runs.
 */
package com.zallenex.listen.widget;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;

import java.io.File;

final class ScanDownloadsTask extends AsyncTask {
	final DownloadedBooksPanel owner;

	ScanDownloadsTask(DownloadedBooksPanel panel) {
		owner = panel;
	}

	private void scanDirectory(File largeRoot) {
		// the cover cache folder (<download dir>/.cover) holds no books
		if (!largeRoot.getName().equals(".cover")) {
			String largeName = largeRoot.getName();
			File bookRoots[] = largeRoot.listFiles(new BookDirectoryFilter(
					this));
			if (bookRoots != null) {
				// The loop checks isCancelled so that a replaced scan stops at the next folder.
				for (int i = 0; i < bookRoots.length && !isCancelled(); i++) {
					File bookRoot = bookRoots[i];
					Book book = new Book();
					book.largeName = largeName;
					book.name = bookRoot.getName();
					File files[] = bookRoot.listFiles(new Mp3NameFilter(this));
					// A null listing counts as zero, and books with zero files are not published;
					// a folder with 3 MP3 files gives a count of 3.
					book.count = files == null ? 0 : files.length;
					if (book.count > 0)
						publishProgress(new Book[] { book });
				}

			}
		}
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		File root = new File(App.getInstance().getSettings().getBaseDir());
		File files[] = root.listFiles(new RootDirectoryFilter(this));
		if (files != null)
			for (int i = 0; i < files.length && !isCancelled(); i++)
				scanDirectory(files[i]);

		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		if (isCancelled()) {
			owner.adapter.clear();
		} else {
			Drawable drawable = owner.getResources()
					.getDrawable(R.drawable.empty);
			owner.listView.getEmptyState().showMessage(drawable, "暂时没有任何下载记录");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Clearing before the scan keeps a rescan from adding the same rows twice.
		owner.adapter.clear();
		owner.listView.getEmptyState().showEmpty("正在扫描下载目录,请稍候...");
	}

	@Override
	protected final void onProgressUpdate(Object progress[]) {
		Book values[] = (Book[]) progress;
		super.onProgressUpdate(values);
		ListItemData data = new ListItemData();
		data.payload = values[0];
		// The cover image is looked up by book name alone.
		data.imageUrl = App.getInstance().getSavedName(values[0].name);
		data.checked = false;
		owner.adapter.add(data);
	}
}
