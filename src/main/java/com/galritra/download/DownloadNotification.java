/*
 * Keeps one ongoing notification with its percentage for each download that is both set to run and
 * running, and cancels the rest. updateNotification gets the full collection of rows on each call.
 * It moves the holders still needed from mNotifications into a new map, so whatever stays in the
 * old map belongs to a download that has stopped. An empty collection therefore cancels every
 * notification.
 */
package com.galritra.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One ongoing notification with the progress of each running download; it goes away when the
 * download no longer runs.
 */
final class DownloadNotification {
	private final Context mContext;
	private final NotificationManager mNotificationManager;
	private final HashMap<Long, NotificationHolder> mNotifications = new HashMap<Long, NotificationHolder>();

	DownloadNotification(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void updateNotification(Collection<DownloadInfo> downloads) {
		HashMap<Long, NotificationHolder> running = new HashMap<Long, NotificationHolder>();
		for (DownloadInfo info : downloads) {
			if (info.mControl != Downloads.CONTROL_RUN || info.mStatus != Downloads.STATUS_RUNNING) {
				continue;
			}
			// Removing the holder rather than just reading it is what keeps a running download
			// from being cancelled below.
			NotificationHolder holder = mNotifications.remove(info.mId);
			if (holder == null) {
				holder = new NotificationHolder(this, info);
				holder.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			}
			holder.info = info;
			running.put(info.mId, holder);
			// Multiplied before dividing, in long: 3000 of 12000 bytes gives 300000 / 12000 = 25.
			// An unknown total shows 0.
			int percent = info.mTotalBytes > 0 ? (int) (info.mCurrentBytes * 100L / info.mTotalBytes) : 0;
			Intent manager = new Intent(DownloadManager.ACTION_DOWNLOAD_MANAGER);
			manager.setPackage(mContext.getPackageName());
			holder.notification.setLatestEventInfo(mContext, holder.getTitle(), "已下载" + percent + "%", PendingIntent.getActivity(
					mContext, 0, manager, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			// The row id, cut to int, is the notification id, so cancel below uses the same
			// number.
			mNotificationManager.notify((int) info.mId, holder.notification);
		}
		// What is left no longer runs.
		Iterator<Long> ids = mNotifications.keySet().iterator();
		while (ids.hasNext()) {
			mNotificationManager.cancel(ids.next().intValue());
		}
		mNotifications.clear();
		mNotifications.putAll(running);
	}
}
