package com.galritra.download;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the downloads of the table running: each change of the table lets UpdateThread queue the
 * rows that should run. It stops itself when nothing is left to do.
 */
public class DownloadService extends Service implements DownloadObserver {
	UpdateThread mUpdateThread;
	boolean mPendingUpdate;
	final Map<Long, DownloadInfo> mDownloads = new ConcurrentHashMap<Long, DownloadInfo>();
	Notification mManagerNotify;
	DownloadNotification mDownloadNotification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mManagerNotify = new Notification(android.R.drawable.stat_sys_download, null, System.currentTimeMillis());
		mManagerNotify.flags |= Notification.FLAG_ONGOING_EVENT;
		mDownloadNotification = new DownloadNotification(this);
		DownloadManager.getInstance(this).registerDownloadObserver(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateFromProvider();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		DownloadManager.getInstance(this).unregisterDownloadObserver(this);
		// Running threads stop and leave their rows as they are, so the next start resumes them.
		for (DownloadInfo info : mDownloads.values()) {
			info.mCancelled = true;
		}
		mDownloadNotification.updateNotification(Collections.<DownloadInfo> emptyList());
		super.onDestroy();
	}

	@Override
	public void onDownloadChanged(DownloadManager manager) {
		updateFromProvider();
	}

	private void updateFromProvider() {
		synchronized (this) {
			mPendingUpdate = true;
			if (mUpdateThread == null) {
				mUpdateThread = new UpdateThread(this);
				mUpdateThread.start();
			}
		}
	}

	/** Starts this service again after delayMs, to look at the rows once more. */
	void scheduleAlarm(long delayMs) {
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent operation = PendingIntent.getService(this, 0, new Intent(this, DownloadService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, operation);
	}

	void startForegroundCompat(int id, Notification notification) {
		startForeground(id, notification);
	}

	void stopForegroundCompat(int id) {
		stopForeground(true);
	}

	DownloadInfo insertDownload(Cursor cursor, long now) {
		DownloadInfo info = new DownloadInfo(this);
		info.updateFromDatabase(cursor);
		mDownloads.put(info.mId, info);
		startIfReady(info, now);
		return info;
	}

	void updateDownload(Cursor cursor, DownloadInfo info, long now) {
		info.updateFromDatabase(cursor);
		startIfReady(info, now);
	}

	private void startIfReady(DownloadInfo info, long now) {
		if (info.nextAction(now) == 0) {
			DownloadQueue.getInstance().enqueue(info);
		}
	}

	/** The row is gone; its thread, if any, finds that out itself and stops. */
	void deleteDownload(long id) {
		mDownloads.remove(id);
	}
}
