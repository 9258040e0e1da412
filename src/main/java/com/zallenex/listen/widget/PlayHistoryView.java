/*
 * List panel of play history that also takes playback and lifecycle callbacks. reloadHistory
 * rebuilds the adapter from the database. It runs on resume and half a second after activation,
 * and resume also registers the panel as the app's play controller, which pause clears. State and
 * position callbacks only redraw rows so the playing row's text stays current. playItem reopens,
 * confirms or starts a source depending on the row and the playback state; the action button asks
 * before clearing all history.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.ui.LCPlayActivity;
import com.zallenex.listen.ui.PlayActivity;
import com.seldetia.activity.LifecycleListener;

import java.util.List;

/**
 * 播放历史
 * 
 */
public class PlayHistoryView extends ListPanel implements PlaybackCallback,
		LifecycleListener {

	public PlayHistoryView(Context context, ActionBar actionBar) {
		super(context, actionBar);
		listView.getEmptyState().showMessage(
				getResources().getDrawable(R.drawable.ic_history_gray),
				"\u6682\u65f6\u6ca1\u6709\u8bb0\u5f55\uff0c\u8bf7\u5230\u4e66\u57ce\u6dfb\u52a0");
	}

	final void reloadHistory() {
		// Clearing first stops entries from doubling, since reload runs again on every resume.
		adapter.clear();
		final List<HistorySource> history = App.getInstance().getBookDatabase()
				.getHistoryList();
		for (HistorySource aBook : history) {
			ListItemData data = new ListItemData();
			data.payload = aBook;
			data.imageUrl = App.getInstance().getSavedName(aBook.bookName);
			data.checked = false;
			adapter.add(data);
		}
	}

	@Override
	public final BookItemView createItemView(Context context,
			ListView listView) {
		return new HistoryItemView(this, context, listView);
	}

	@Override
	public final void onStateChanged(int state) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onBufferProgress(Source source, int progress) {

	}

	@Override
	public final void activate() {
		super.activate();
		// The posted task runs onResume 500 ms after activate returns, doing the reload and
		// controller registration then.
		postDelayed(new RefreshHistoryRunnable(this), 500);
	}

	@Override
	public final void onPositionChanged(Source source, int position) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void playItem(ListItemAdapter itemAdapter, int position) {
		final Source item = (HistorySource) ((ListItemData) itemAdapter.getItem(position)).payload;
		// Row 0 with an active current item is treated as the book now playing, so the player is
		// reopened without a prompt.
		if ((position == 0) && (PlayService.getCurrentItem() != null)) {
			Intent intent = new Intent(getContext(),
					item.sourceType == SourceType.NetBook ? PlayActivity.class
							: LCPlayActivity.class);
			intent.putExtra("action", 1);
			intent.putExtra("obj", item);
			getContext().startActivity(intent);
		} else if (PlayService.getState() == STATE_PLAYING) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("\u63d0\u793a");
			builder.setMessage("\u6253\u5f00\u5386\u53f2\u8bb0\u5f55\u4f1a\u505c\u6b62\u5f53\u524d\u64ad\u653e\u5185\u5bb9!");
			builder.setNegativeButton("\u53d6\u6d88", null);
			builder.setPositiveButton("\u786e\u5b9a", new PlayDialogClickListener(
					this, item));
			builder.show();
		} else {
			// With nothing playing, the source starts at once: network books through the download
			// path, others through the local player.
			if (item.sourceType == SourceType.NetBook) {
				PlayActivity.launchWithDownload(getContext(), item);
			} else {
				LCPlayActivity.startWithPlaylistItem(getContext(),
						item);
			}
		}
	}

	@Override
	public final void onPause() {
		Logger.info(PlayHistoryView.class, "onPause");
		// Clearing the controller here undoes the registration made in onResume.
		App.getInstance().setPlayController(null);
	}

	@Override
	public final void onDestroy() {
		
	}

	@Override
	public final void onResume() {
		reloadHistory();
		Logger.info(PlayHistoryView.class, "onResume");
		App.getInstance().setPlayController(this);
	}

	@Override
	public final void onActionClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("\u63d0\u793a");
		builder.setMessage("\u662f\u5426\u8981\u6e05\u7a7a\u64ad\u653e\u8bb0\u5f55\uff1f");
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.setPositiveButton("\u786e\u5b9a", new ClearHistoryConfirmListener(this));
		builder.show();
	}

	final void refreshView() {
		// Walking backwards keeps the positions still to visit valid while each removal shifts the
		// later items.
		for (int currentPosition = adapter.getCount() - 1; currentPosition >= 0; currentPosition--) {
			ListItemData data = (ListItemData) adapter
					.getItem(currentPosition);
			HistorySource item = (HistorySource) data.payload;
			App.getInstance().getBookDatabase().deleteHistory(item.bookId);
			adapter.remove(data);
		}
	}
}
