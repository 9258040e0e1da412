/*
 * Attached by DownloadItemHolder to paused rows. A click sets the row's current download to the
 * run control state, using the info read from the holder at click time.
 */
package com.pelvador.adjust;

import android.view.View;

import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;

final class PauseClickListener implements View.OnClickListener {
	final DownloadItemHolder holder;

	PauseClickListener(DownloadItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(holder.getContext()).setControlStatus(holder.info.mId, Downloads.CONTROL_RUN);
	}
}
