/*
 * Exit choice that sends the stop command to PlayService and then calls LMainActivity.exit; this
 * handler does not touch DownloadService.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

import com.zallenex.listen.service.PlayService;

final class StopPlayClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	StopPlayClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		PlayService.sendStop(this.activity);
		this.activity.exit();
	}
}
