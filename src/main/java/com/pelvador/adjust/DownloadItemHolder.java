/*
 * Renders one download row. bind copies a DownloadInfo's title, byte counts, percentage and state
 * into the row's views and attaches one of three click listeners to the status view. The listeners
 * read the holder's info field when clicked, so they act on whichever download was most recently
 * bound to this reused row.
 */
package com.pelvador.adjust;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;
import com.zallenex.listen.R;
import com.zallenex.listen.widget.BookItemView;
import com.zallenex.listen.widget.ListItemData;

final class DownloadItemHolder extends BookItemView {

	final DownloadListPage owner;
	public DownloadItemHolder(DownloadListPage owner, Context context, ListView listView) {
		this(owner, context);
		this.listView = listView;
	}

	/**
	 * Instance field initializers, including the three listeners, run after super and before the
	 * inflation and view lookups below.
	 */
	private DownloadItemHolder(DownloadListPage owner, Context context) {
		super(owner, context);
		View.inflate(context, R.layout.download_progress_item, this);
		this.owner = owner;
		statusView = (TextView) findViewById(R.id.status);
		downloadTitleView = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		sizeView = (TextView) findViewById(R.id.size);
		percentView = (TextView) findViewById(R.id.percent);
	}
	
	TextView statusView;
	TextView downloadTitleView;
	ProgressBar progressBar;
	TextView sizeView;
	TextView percentView;
	DownloadInfo info;

	OnClickListener startListener = new StartClickListener(this);
	OnClickListener pauseListener = new PauseClickListener(this);
	OnClickListener resumeListener = new ResumeClickListener(this);

	@Override
	public void bind(int position, ListItemData item, boolean onView) {
		// Kept in a field as well as a local so the listeners can reach the current download.
		DownloadInfo info = this.info = (DownloadInfo) item.payload;
		
		downloadTitleView.setText(info.mTitle);
		
		int percent = 0;
		if(info.mTotalBytes>0) {
			// The 100L keeps the multiplication in long arithmetic before the division; for
			// example, 512 of 2048 bytes gives 25.
			percent = (int) (info.mCurrentBytes*100L/info.mTotalBytes);
			sizeView.setText(Formatter.formatFileSize(getContext(), info.mCurrentBytes)
					+ "/" + Formatter.formatFileSize(getContext(), info.mTotalBytes));
		} else {
			// An unknown or zero total leaves percent at 0.
			sizeView.setText("未知");
		}
		progressBar.setProgress(percent);
		percentView.setText(percent + "%");

		// Paused is checked first, so a paused download that also has an error status shows as
		// paused; pauseListener sets its control to run.
		if(this.info.mControl==Downloads.CONTROL_PAUSED) {
			statusView.setText("暂停中");
			statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play, 0, 0);
			statusView.setOnClickListener(pauseListener);
		} else if(Downloads.isStatusError(info.mStatus)) {
			statusView.setText("下载中断");
			statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop, 0, 0);
			statusView.setOnClickListener(resumeListener);
			// Replaces the byte-count text set above.
			sizeView.setText("点击续传");
		} else {
			// Rows that are neither paused nor failed are queued or running, and both states get
			// startListener, which sets the control to paused.
			if(DownloadManager.getInstance(getContext()).isWaitDownload(this.info.mId)) {
				statusView.setText("等待中");
				statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hourglass, 0, 0);
			} else {
				statusView.setText("下载中");
				statusView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pause, 0, 0);
			}
			statusView.setOnClickListener(startListener);
		}
	}
	
}
