/*
 * Pairs a download with its status-bar notification, titled by the first non-empty value among
 * title, hint and file name, or else the URI.
 */
package com.galritra.download;

import android.app.Notification;
import android.text.TextUtils;

final class NotificationHolder {
	final DownloadNotification owner;
	DownloadInfo info;
	Notification notification;

	public NotificationHolder(DownloadNotification owner, DownloadInfo info) {
		this.owner = owner;
		// info must be assigned before the notification is built, because getTitle reads it.
		this.info = info;
		this.notification = new Notification(android.R.drawable.stat_sys_download, getTitle(), System.currentTimeMillis());
	}

	public String getTitle() {
		if (!TextUtils.isEmpty(info.mTitle))
			return info.mTitle;
		if (!TextUtils.isEmpty(info.mHint))
			return info.mHint;
		if (!TextUtils.isEmpty(info.mFileName))
			return info.mFileName;
		return info.mUri;
	}

}
