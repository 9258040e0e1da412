/*
 * Shows the favorite books as a list panel with FavoriteItemView rows. activate schedules
 * RefreshTask, which half a second later calls onResume, and onResume reloads the adapter from the
 * book database. The action button asks for confirmation and, through ClearConfirmListener, calls
 * refreshView to delete all favorites.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.seldetia.activity.LifecycleListener;

import java.util.Iterator;

public final class FavoritesView extends ListPanel implements LifecycleListener {

	public FavoritesView(Context context, ActionBar bar) {
		super(context, bar);
		this.listView.getEmptyState().showMessage(
				getResources().getDrawable(R.drawable.list_empty_favorite),
				"暂时没有记录，请到书城添加");
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onDestroy() {
	}

	final void loadFavorites() {
		// Clearing first makes repeated reloads replace rows rather than append duplicates.
		this.adapter.clear();

		Iterator i = App.getInstance().getBookDatabase().getFavourList()
				.iterator();
		while (i.hasNext()) {
			Book per_book = (Book) i.next();
			ListItemData newItemData = new ListItemData();
			newItemData.payload = per_book;
			newItemData.imageUrl = App.getInstance().getSavedName(
					per_book.name);
			newItemData.checked = false;
			this.adapter.add(newItemData);
		}
	}

	@Override
	public final BookItemView createItemView(Context context,
			ListView view) {
		return new FavoriteItemView(this, context, view);
	}

	@Override
	public final void activate() {
		super.activate();
		// The reload runs 500 ms later through postDelayed rather than inside activate itself.
		postDelayed(new RefreshTask(this), 500L);
	}

	@Override
	protected final void playItem(ListItemAdapter itemAdapter,
			int position) {
	}

	// removes every favorite from the database and from the list
	final void refreshView() {
		App app = App.getInstance();
		// Walks from the last row down, so removing the current row never shifts the rows still to
		// visit.
		int i = this.adapter.getCount() - 1;
		while (true) {
			if (i < 0)
				return;
			ListItemData itemData = (ListItemData) this.adapter
					.getItem(i);
			// Each book is deleted from the database by id before its row leaves the adapter.
			app.getBookDatabase().deleteFavour(
					((Book) itemData.payload).id);
			this.adapter.remove(itemData);
			--i;
		}
	}

	@Override
	public final void onResume() {
		loadFavorites();
	}

	@Override
	public final void onActionClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getContext());
		builder.setTitle("提示");
		builder.setMessage("是否要清空收藏书籍？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new ClearConfirmListener(this));
		builder.show();
	}
}
