/*
 * Exit choice that ends everything: it sends the stop command to PlayService, asks the platform to
 * stop DownloadService, and only then calls LMainActivity.exit.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.content.Intent;

import com.galritra.download.DownloadService;
import com.zallenex.listen.service.PlayService;

final class ExitAllClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	ExitAllClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		PlayService.sendStop(this.activity);
		this.activity.stopService(new Intent(this.activity,
				DownloadService.class));

		this.activity.exit();
	}
}
