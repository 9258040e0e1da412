/*
 * Exit choice that asks the platform to stop DownloadService and then calls LMainActivity.exit; it
 * sends no stop command to PlayService.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.content.Intent;

import com.galritra.download.DownloadService;

final class StopDownloadClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	StopDownloadClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.stopService(new Intent(this.activity, DownloadService.class));
		this.activity.exit();
	}
}
