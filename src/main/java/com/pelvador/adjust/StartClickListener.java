/*
 * Attached to queued and running rows. A click sets the holder's current download to the paused
 * control state, which the next bind shows as paused.
 */
package com.pelvador.adjust;

import android.view.View;

import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;

final class StartClickListener implements View.OnClickListener {
	final DownloadItemHolder holder;

	StartClickListener(DownloadItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(holder.getContext()).setControlStatus(holder.info.mId, Downloads.CONTROL_PAUSED);
	}
}
