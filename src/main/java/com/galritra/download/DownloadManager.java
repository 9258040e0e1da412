package com.galritra.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads table and the calls that add, pause, resume, retry and delete downloads. Work that
 * is added or resumed starts DownloadService; every change is told to the observers.
 */
public class DownloadManager {
	public static final String ACTION_DOWNLOAD_MANAGER = "com.galritra.download.action.DOWNLOAD_MANAGER";
	public static final String ACTION_DOWNLOAD_COMPLETED = "com.galritra.download.action.DOWNLOAD_COMPLETED";

	private static DownloadManager instance;

	private final Context mContext;
	private final SQLiteOpenHelper mHelper;
	private final CopyOnWriteArrayList<DownloadObserver> mObservers = new CopyOnWriteArrayList<DownloadObserver>();

	public static synchronized DownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.mContext != app) {
			instance = new DownloadManager(app);
		}
		return instance;
	}

	private DownloadManager(Context context) {
		mContext = context;
		mHelper = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + Downloads.TABLE + " (" + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Downloads.URI + " TEXT, " + Downloads.HINT + " TEXT, " + Downloads.FILE_PATH + " TEXT, "
						+ Downloads.FILE_NAME + " TEXT, " + Downloads.TITLE + " TEXT, " + Downloads.EXTRAS + " TEXT, "
						+ Downloads.CONTROL + " INTEGER DEFAULT 0, " + Downloads.STATUS + " INTEGER DEFAULT " + Downloads.STATUS_PENDING + ", "
						+ Downloads.TOTAL_BYTES + " INTEGER DEFAULT -1, " + Downloads.CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ Downloads.ETAG + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return mHelper.getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	Cursor getDownloadCursor() {
		return query(Downloads.TABLE, null, null, null, null, null, Downloads._ID, null);
	}

	/**
	 * Queues a download of uri into the folder filePath under the name hint (null: the name the
	 * server gives). A file that already has an unfinished download is not queued twice; its id is
	 * returned.
	 */
	public long addDownload(String uri, String filePath, String hint, String title, String extras) {
		long id = -1;
		Cursor cursor = hint == null ? null : query(Downloads.TABLE, new String[] { Downloads._ID }, Downloads.STATUS + " <> " + Downloads.STATUS_SUCCESS
				+ " AND " + Downloads.FILE_PATH + " = ? AND " + Downloads.HINT + " = ?", new String[] { filePath, hint }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		if (id < 0) {
			ContentValues values = new ContentValues();
			values.put(Downloads.URI, uri);
			values.put(Downloads.FILE_PATH, filePath);
			values.put(Downloads.HINT, hint);
			values.put(Downloads.TITLE, title);
			values.put(Downloads.EXTRAS, extras);
			id = mHelper.getWritableDatabase().insert(Downloads.TABLE, null, values);
		}
		notifyChanged();
		startService();
		return id;
	}

	/** 0 runs the download (a paused one is queued again), 1 pauses it. */
	public void setControlStatus(long id, int control) {
		ContentValues values = new ContentValues();
		values.put(Downloads.CONTROL, control);
		update(id, values, null);
		if (control == Downloads.CONTROL_RUN) {
			values = new ContentValues();
			values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
			update(id, values, Downloads.STATUS + " = " + Downloads.STATUS_PAUSED);
			startService();
		}
	}

	/** Retries a failed download from the bytes already written. */
	public void continueDownload(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
		update(id, values, null);
		startService();
	}

	/**
	 * Deletes the row and the unfinished file. A running download thread sees the row gone and
	 * stops.
	 */
	public void deleteDownload(long id) {
		Cursor cursor = query(Downloads.TABLE, null, Downloads._ID + " = ?", new String[] { String.valueOf(id) }, null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				DownloadInfo info = new DownloadInfo(mContext);
				info.updateFromDatabase(cursor);
				if (info.mStatus != Downloads.STATUS_SUCCESS) {
					new File(info.mFilePath, new DownloadState(info).tempFileName).delete();
				}
			}
		} finally {
			cursor.close();
		}
		mHelper.getWritableDatabase().delete(Downloads.TABLE, Downloads._ID + " = ?", new String[] { String.valueOf(id) });
		notifyChanged();
	}

	/** Queued, but not yet running. */
	public boolean isWaitDownload(long id) {
		return DownloadQueue.getInstance().isPending(id);
	}

	public void registerDownloadObserver(DownloadObserver observer) {
		mObservers.addIfAbsent(observer);
	}

	public void unregisterDownloadObserver(DownloadObserver observer) {
		mObservers.remove(observer);
	}

	public void showManagerActivity() {
		Intent intent = new Intent(ACTION_DOWNLOAD_MANAGER);
		intent.setPackage(mContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Writes values into row id, when it also matches where (null: always). False when no row was
	 * written.
	 */
	boolean update(long id, ContentValues values, String where) {
		String selection = Downloads._ID + " = ?" + (where == null ? "" : " AND " + where);
		int count = mHelper.getWritableDatabase().update(Downloads.TABLE, values, selection, new String[] { String.valueOf(id) });
		notifyChanged();
		return count > 0;
	}

	void notifyChanged() {
		for (DownloadObserver observer : mObservers) {
			observer.onDownloadChanged(this);
		}
	}

	private void startService() {
		mContext.startService(new Intent(mContext, DownloadService.class));
	}
}
