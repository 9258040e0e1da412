/*
 * List panel for books found in the local download folders. onResume registers a receiver for
 * download-complete broadcasts and starts a scan, onPause unregisters it, and onDestroy cancels a
 * running scan. Tapping a row or its play button opens LCPlayActivity, and deleting goes through a
 * confirmation dialog and DeleteDownloadsTask.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.LCPlayActivity;
import com.seldetia.activity.LifecycleListener;

public class DownloadedBooksPanel extends ListPanel implements LifecycleListener {
	ScanDownloadsTask scanTask;
	DownloadCompleteReceiver downloadReceiver;

	public DownloadedBooksPanel(Context context, ActionBar actionBar) {
		super(context, actionBar);
	}

	final void scanDownloads() {
		// At most one scan is kept: the previous task is asked to cancel before a new one starts,
		// and a new task is needed because an AsyncTask runs only once.
		if (scanTask != null)
			scanTask.cancel(true);
		scanTask = new ScanDownloadsTask(this);
		scanTask.execute();
	}

	@Override
	public final BookItemView createItemView(Context context, ListView listView) {
		return new DownloadItemView(this, context, listView);
	}

	@Override
	public final void activate() {
		super.activate();
		// The base activate points the first button at this panel; this line replaces that handler
		// with the browser opener.
		actionBar.firstButton.setOnClickListener(new BrowserOpenListener(this));
	}

	@Override
	protected final void playItem(ListItemAdapter adapter, int position) {
		Book book = (Book) ((ListItemData) adapter.getItem(position)).payload;
		LCPlayActivity.startWithSong(getContext(), book);
	}

	@Override
	public final void onPause() {
		getContext().unregisterReceiver(downloadReceiver);
	}

	@Override
	public final void onDestroy() {
		if (scanTask != null)
			scanTask.cancel(true);
	}

	@Override
	public final void onResume() {
		// The receiver is created once and registered again on each resume, which pairs with the
		// unregister in onPause.
		if (downloadReceiver == null)
			downloadReceiver = new DownloadCompleteReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter(
				"com.galritra.download.action.DOWNLOAD_COMPLETED");
		getContext().registerReceiver(downloadReceiver, filter);
		scanDownloads();
	}

	@Override
	public final void onActionClicked() {
		// With nothing checked, only a toast appears; otherwise the dialog leads to deleting all
		// checked books.
		if (countSelected() == 0)
			showToast("没有任何选中项");
		else
			showDeleteDialog();
	}

	@Override
	protected final void updateButtons() {
		// Selection mode keeps the base labels and handler (cancel, delete the checked books);
		// otherwise the first button opens the file browser.
		super.updateButtons();
		if (active && !selectionMode) {
			Logger.logFor(DownloadedBooksPanel.class, "updateButton");
			actionBar.firstButton.setText("添加");
			actionBar.firstButton.setVisibility(View.VISIBLE);
			actionBar.firstButton.setOnClickListener(new BrowserOpenListener(this));
		} else if (active)
			actionBar.firstButton.setOnClickListener(this);
	}

	final void showDeleteDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle("警告");
		dialog.setMessage("此操作同时会删除该书所有本地文件，确定删除？");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
		dialog.show();
	}
}
