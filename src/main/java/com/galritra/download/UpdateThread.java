/*
 * Background loop that syncs the service's in-memory downloads with the download cursor each time
 * an update is requested. Each pass takes the pending flag under the service lock, then inserts or
 * updates a DownloadInfo for each row, deletes downloads no longer listed, and refreshes the
 * notifications. When no request is pending, the thread unregisters itself and either shows a
 * summary notification and schedules an alarm, or stops the service.
 */
package com.galritra.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class UpdateThread extends Thread {
	final DownloadService service;

	public UpdateThread(DownloadService service) {
		super("Download Service->UpdateThread");
		this.service = service;
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		// Holds the earliest future action time seen. It is only ever lowered, and while it stays
		// at Long.MAX_VALUE no alarm is scheduled.
		long lastCheckMills = Long.MAX_VALUE;
		boolean needToCheckNotification = false;
		do {
			synchronized (this.service) {
				if (this.service.mUpdateThread != this) {
					throw new IllegalStateException("multiple UpdateThreads in DownloadService");
				}
				if (!this.service.mPendingUpdate) {
					this.service.mUpdateThread = null;
					if (needToCheckNotification) {
						if (lastCheckMills != Long.MAX_VALUE) {
							this.service.scheduleAlarm(lastCheckMills);
						}
						String notificationText = DownloadQueue.getInstance().getTotalCount() + "个下载任务，点击查看详细信息";
						Intent manager = new Intent(DownloadManager.ACTION_DOWNLOAD_MANAGER);
						manager.setPackage(this.service.getPackageName());
						this.service.mManagerNotify.setLatestEventInfo(this.service, "资源下载管理", notificationText, PendingIntent.getActivity(
								this.service.getApplicationContext(), 0, manager, PendingIntent.FLAG_UPDATE_CURRENT));
						this.service.startForegroundCompat(android.R.id.addToDictionary, this.service.mManagerNotify);
					} else {
						this.service.stopForegroundCompat(android.R.id.addToDictionary);
						this.service.stopSelf();
					}
					return;
				}
				// Clearing the flag before the scan means a request made during the scan triggers
				// another pass.
				this.service.mPendingUpdate = false;
			}

			long now = System.currentTimeMillis();
			needToCheckNotification = false;
			// Starts as all known ids; each id found in the cursor is removed, which leaves the
			// ids to delete.
			Set<Long> idsToDelete = new HashSet<Long>(this.service.mDownloads.keySet());
			Cursor cursor = DownloadManager.getInstance(this.service).getDownloadCursor();
			if (cursor != null) {
				try {
					int idColumn = cursor.getColumnIndexOrThrow(Downloads._ID);

					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						long id = cursor.getLong(idColumn);
						idsToDelete.remove(id);
						DownloadInfo info = this.service.mDownloads.get(id);
						if (info != null)
							this.service.updateDownload(cursor, info, now);
						else
							info = this.service.insertDownload(cursor, now);
						if (info.hasCompletionNotification())
							needToCheckNotification = true;
						long next = info.nextAction(now);
						// A next action of zero keeps the service in the foreground; positive
						// times compete for the earliest alarm.
						if (next == 0L)
							needToCheckNotification = true;
						else if ((next > 0L) && (next < lastCheckMills))
							lastCheckMills = next;
					}
				} finally {
					cursor.close();
				}
				Iterator<Long> iterator = idsToDelete.iterator();
				while (iterator.hasNext()) {
					long id = iterator.next();
					this.service.deleteDownload(id);
				}

				// 更新通知
				this.service.mDownloadNotification.updateNotification(this.service.mDownloads.values());
			}
		} while (true);
	}
}
