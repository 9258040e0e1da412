/*
 * Starts fetching the update package when the user confirms the update dialog. It first shows a
 * toast, then builds a Normal-mode DownloadTask from the UpdateInfo's download URL, the app's
 * package name and its internal cache directory, and hands that task to the Downloader singleton
 * through start. The task is built the same way whether or not external storage is mounted, and
 * onClick returns no result to the dialog.
 */
package com.zallenex.listen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.ixvivel.UpdateInfo;
import com.ixvivel.download.DownloadMode;
import com.ixvivel.download.DownloadTask;
import com.ixvivel.download.Downloader;

final class DownloadUpdateClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;
	final UpdateInfo info;
	final Context context;

	DownloadUpdateClickListener(LMainActivity activity, UpdateInfo info, Context context) {
		this.activity = activity;
		this.info = info;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showToast("下载更新包...");
		String url = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			url = this.info.downloadUrl;
			DownloadTask request = new DownloadTask(0,
					DownloadMode.Normal,
					url, "", this.context.getPackageName(), this.context
							.getCacheDir(), 0, null, "", 0);

			Downloader.getInstance(this.context).start(this.context, request);
		} else {
			url = this.info.downloadUrl;
			DownloadTask request = new DownloadTask(0,
					DownloadMode.Normal,
					url, "", this.context.getPackageName(), this.context
							.getCacheDir(), 0, null, "", 0);

			Downloader.getInstance(this.context).start(this.context, request);
		}
	}
}
