/*
 * Lists downloads whose status is not 200, optionally only those whose extras column equals the
 * folder name. It reads them from a cursor opened in the constructor and kept for the page's life.
 * onRefresh re-runs that cursor and rebuilds the adapter with one DownloadInfo per row; it runs on
 * each resume, and onDestroy closes the cursor, so no refresh may follow destruction. Tapping a
 * row opens a two-choice menu handled by ItemMenuListener, and setAllControl applies pause or
 * resume to every listed download.
 */
package com.pelvador.adjust;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;
import com.galritra.download.util.RefreshHandler.IRefreshListener;
import com.zallenex.listen.R;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.BookItemView;
import com.zallenex.listen.widget.ListItemAdapter;
import com.zallenex.listen.widget.ListItemData;
import com.zallenex.listen.widget.ListPanel;
import com.seldetia.activity.LifecycleListener;

public class DownloadListPage extends ListPanel implements IRefreshListener
		, LifecycleListener {
	
	public DownloadListPage(Context context, ActionBar actionBar, String folder) {
		super(context, actionBar);
		if(TextUtils.isEmpty(folder)) {
			cursor = DownloadManager.getInstance(context).query("downloads", null, "status <> 200", null, null, null, null, null);
		} else {
			// sqlEscapeString quotes folder, so it stays a single string literal in the SQL.
			cursor = DownloadManager.getInstance(context).query("downloads", null, "status <> 200 AND extras = " + DatabaseUtils.sqlEscapeString(folder), null, null, null, null, null);
		}
		listView.getEmptyState().showMessage(getResources().getDrawable(R.drawable.empty_dlbox), "没有下载任务");
	}

	@Override
	public final BookItemView createItemView(Context context, ListView listView) {
		return new DownloadItemHolder(this, context, listView);
	}

	@Override
	protected final void playItem(ListItemAdapter adapter, int position) {
		final DownloadInfo info = (DownloadInfo) ((ListItemData)adapter.getItem(position)).payload;
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle("请选择操作");
		// The first label follows the same state order as the row display: paused, then failed,
		// then running. Choices 0 and 1 reach ItemMenuListener as which.
		String[] items = new String[] {
				info.mControl==Downloads.CONTROL_PAUSED ? "继续下载":
					(Downloads.isStatusError(info.mStatus) ? "点击续传" : "暂停下载")
					, "删除下载"};
		dialog.setItems(items , new ItemMenuListener(this, info));
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onDestroy() {
		cursor.close();
	}

	@Override
	public final void onResume() {
		onRefresh();
	}


	@Override
	public final void onActionClicked() {
		// With nothing selected only a toast appears; otherwise the confirm button does nothing
		// beyond closing the dialog.
		if(countSelected()==0) {
			showToast("没有任何选中项");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("提示");
			builder.setMessage("是否要取消选中的收藏书籍？");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogNoopListener(this));
			builder.show();
		}
	}

	@Override
	protected final void updateButtons() {
		// Only an active page touches the shared action bar, hiding its first button.
		if(active) {
			Logger.log(DownloadListPage.class, "updateButton");
			actionBar.firstButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void setSelectedCount(int count) {
	}

	Cursor cursor;
	@Override
	public void onRefresh() {
		cursor.requery();
		// Auto-notify is off during the rebuild so the list redraws once at the end instead of on
		// each clear and add.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		// An empty result leaves the adapter empty, because an empty cursor already reports
		// isAfterLast.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ListItemData item = new ListItemData();
			DownloadInfo info = new DownloadInfo(getContext());
			info.updateFromDatabase(cursor);
			item.payload = info;
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	// 1 pauses every running download; any other value resumes paused ones and retries failed ones
	final void setAllControl(int control) {
		// A download that is both paused and failed gets both the run control and a continue
		// request.
		for(int i=0; i<adapter.getCount(); i++) {
			DownloadInfo info = (DownloadInfo) ((ListItemData)adapter.getItem(i)).payload;
			if(control==Downloads.CONTROL_PAUSED) {
				if(info.mControl==Downloads.CONTROL_RUN) {
					DownloadManager.getInstance(getContext()).setControlStatus(info.mId, Downloads.CONTROL_PAUSED);
				}
			} else {
				if(info.mControl==Downloads.CONTROL_PAUSED) {
					DownloadManager.getInstance(getContext()).setControlStatus(info.mId, Downloads.CONTROL_RUN);
				}
				if(Downloads.isStatusError(info.mStatus)) {
					DownloadManager.getInstance(getContext()).continueDownload(info.mId);
				}
			}
		}
	}

}
