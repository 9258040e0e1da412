/*
 * Attached to failed rows; a click asks the download manager to continue the download the holder
 * currently shows.
 */
package com.pelvador.adjust;

import android.view.View;

import com.galritra.download.DownloadManager;

final class ResumeClickListener implements View.OnClickListener {
	final DownloadItemHolder holder;

	ResumeClickListener(DownloadItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance(holder.getContext()).continueDownload(holder.info.mId);
	}
}
