package com.zallenex.listen;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;

import com.zallenex.listen.db.DatabaseHelper;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.sign.LoginHelper;

import java.io.File;

/**
 * The application: one book database, the settings, the screen that follows playback, the cover
 * names remembered per book, and the way into the download engine.
 */
public class App extends Application {
	private static App instance;

	/** Whether covers are fetched; cleared when the user chose no images on mobile data. */
	public boolean loadImages = true;

	/** Book covers: memory, then <ext>/listen/.cover/<FileNameGenerator.generate(url)>.jpg, then the net. */
	public lib.image.cache.ImageCache coverCache = new lib.image.cache.ImageCache(
			new File(android.os.Environment.getExternalStorageDirectory(), "listen/.cover"));

	private DatabaseHelper bookDatabase;
	private AppSettings settings;
	private PlaybackCallback playController;
	private LoginHelper loginHelper;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = new AppSettings(this);
	}

	public synchronized DatabaseHelper getBookDatabase() {
		if (bookDatabase == null) {
			bookDatabase = new DatabaseHelper(this);
		}
		return bookDatabase;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public PlaybackCallback getPlayController() {
		return playController;
	}

	public void setPlayController(PlaybackCallback controller) {
		playController = controller;
	}

	private SharedPreferences coverNames() {
		return getSharedPreferences("cover_names", MODE_PRIVATE);
	}

	/** The cover URL remembered for a book name, or null. */
	public String getSavedName(String bookName) {
		return coverNames().getString(bookName, null);
	}

	public void setSavedName(String bookName, String coverUrl) {
		coverNames().edit().putString(bookName, coverUrl).commit();
	}

	public LoginHelper getLoginHelper() {
		if (loginHelper == null) {
			loginHelper = new LoginHelper(this);
		}
		return loginHelper;
	}

	/** The folder of a downloaded book: download folder / category / book name. */
	public static File getDownloadFile(String largeName, String bookName) {
		return new File(getInstance().getSettings().getBaseDir(), largeName + "/" + bookName);
	}

	private static File chapterFile(BookInfo info) {
		return new File(getDownloadFile(info.largeName, info.bookName), BookInfo.buildFileName(info.bookName, info.index) + ".mp3");
	}

	/** How many rows of the downloads table match. */
	private int countDownloads(String selection, String... args) {
		Cursor cursor = DownloadManager.getInstance(this).query(Downloads.TABLE, new String[] { Downloads._ID },
				selection, args, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** Whether any download is queued or running (not paused, not failed). */
	public boolean isDownloading() {
		return countDownloads(Downloads.STATUS + " < ? AND " + Downloads.CONTROL + " = ?",
				String.valueOf(Downloads.STATUS_SUCCESS), String.valueOf(Downloads.CONTROL_RUN)) > 0;
	}

	/** 0 not downloaded, 1 downloading, 2 downloaded. */
	public int getDownloadState(BookInfo info) {
		File file = chapterFile(info);
		if (file.exists()) {
			return 2;
		}
		// an unfinished row of this file: queued, running, paused or failed
		return countDownloads(Downloads.STATUS + " <> ? AND " + Downloads.HINT + " = ?",
				String.valueOf(Downloads.STATUS_SUCCESS), file.getName()) > 0 ? 1 : 0;
	}

	/** Queues a chapter into download folder / category / book, the book name as its extras. */
	public void startDownload(BookInfo info) {
		File file = chapterFile(info);
		DownloadManager.getInstance(this).addDownload(info.fileUrl, file.getParent(), file.getName(), info.fileName, info.bookName);
	}

	public void deleteDownload(long id) {
		DownloadManager.getInstance(this).deleteDownload(id);
	}

	public void deleteChapter(BookInfo info) {
		chapterFile(info).delete();
	}
}
