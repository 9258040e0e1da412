package com.galritra.download;

import android.content.Context;
import android.database.Cursor;

/**
 * One row of the downloads table.
 */
public class DownloadInfo {
	/** 网络不可用时，多久后再检查一次 */
	private static final long NETWORK_RETRY_DELAY = 30 * 1000L;

	public long mId;
	public String mUri;
	public String mHint;
	/** 文件存放目录 */
	public String mFilePath;
	public String mFileName;
	public String mTitle;
	public String mExtras;
	public String mETag;
	/** 0 下载，1 暂停 */
	public int mControl;
	public int mStatus;
	/** 不大于0时表示未知 */
	public long mTotalBytes;
	public long mCurrentBytes;

	/** Set when the service stops, so that its download thread ends and leaves the row to resume later. */
	volatile boolean mCancelled;

	private final Context mContext;

	public DownloadInfo(Context context) {
		mContext = context.getApplicationContext();
	}

	public void updateFromDatabase(Cursor cursor) {
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads._ID));
		mUri = getString(cursor, Downloads.URI);
		mHint = getString(cursor, Downloads.HINT);
		mFilePath = getString(cursor, Downloads.FILE_PATH);
		mFileName = getString(cursor, Downloads.FILE_NAME);
		mTitle = getString(cursor, Downloads.TITLE);
		mExtras = getString(cursor, Downloads.EXTRAS);
		mETag = getString(cursor, Downloads.ETAG);
		mControl = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.CONTROL));
		mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.STATUS));
		mTotalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.TOTAL_BYTES));
		mCurrentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.CURRENT_BYTES));
	}

	private static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	void startDownloadThread() {
		new DownloadThread(mContext, this).start();
	}

	/**
	 * True while the download is queued or its thread still runs, so the service stays in the
	 * foreground with its notification.
	 */
	boolean hasCompletionNotification() {
		return DownloadQueue.getInstance().contains(mId);
	}

	/**
	 * 0 when the download should run now, the delay in ms before it should be checked again, or -1
	 * when it waits for nothing (done, failed or paused).
	 */
	long nextAction(long now) {
		if (mControl != Downloads.CONTROL_RUN) {
			return -1;
		}
		if (mStatus == Downloads.STATUS_PENDING || mStatus == Downloads.STATUS_RUNNING) {
			return 0;
		}
		if (mStatus == Downloads.STATUS_WAITING_FOR_NETWORK) {
			return Helper.isNetworkAvailable(mContext) ? 0 : NETWORK_RETRY_DELAY;
		}
		return -1;
	}
}
