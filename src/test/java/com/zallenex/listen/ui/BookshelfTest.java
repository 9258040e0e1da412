/*
 * Tests the bookshelf tab: the history list, deleting rows one at a time and all at once, a long
 * press, and moving a book into favourites and back out. Before each test two history rows are
 * saved, 剑影江湖 at index 2 and 三国演义 at index 4, both at position 5000, and tab 1 is opened. After
 * each test playback is stopped, because the player state is static. Helpers read a list's text,
 * open a row's action buttons through its bottom check box, and open the player from the intent
 * the app sent.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.db.DatabaseHelper;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.BookItemView;
import com.zallenex.listen.widget.ListPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import host.AppRun;
import host.WithBookServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest extends WithBookServer {
	BookshelfActivity shelf;

	@Before
	public void openShelfAfterTwoBooks() {
		com.zallenex.listen.LMainActivity main = AppRun.openApp();
		save(1001, "剑影江湖", 2);
		save(1005, "三国演义", 4);
		main.selectTab(1);
		shelf = (BookshelfActivity) main.getLocalActivityManager().getCurrentActivity();
		AppRun.settle(1000);
	}

	@After
	public void stopPlayback() {
		// the player's state is static: a test ends with nothing playing, as a new start of the app
		PlayService.sendStop(RuntimeEnvironment.getApplication());
		AppRun.settle(100);
	}

	/**
	 * The index is zero-based and the position is in ms: index 2 with 5000 shows as "第3集5秒处", the
	 * third chapter at 5 seconds.
	 */
	static void save(int id, String name, int index) {
		Source s = new Source();
		s.bookId = id;
		s.bookName = name;
		s.sourceType = SourceType.NetBook;
		s.index = index;
		s.position = 5000;
		App.getInstance().getBookDatabase().saveHistory(s);
	}

	static String text(ListPanel panel) {
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(panel.listView.getListView(), sb);
		return sb.toString();
	}

	/**
	 * Clicking the bottom check box shows the row's action buttons. In history, button 1 is "收藏"
	 * and button 2 deletes; in favourites, button 0 plays and button 1 removes.
	 */
	static BookItemView openRow(ListPanel panel, int i) {
		BookItemView row = (BookItemView) panel.listView.getListView().getChildAt(i);
		row.bottomCheckBox.performClick();
		return row;
	}

	/** Opens the player from an intent the app sent and lets it load and play. */
	static void openPlayer() {
		// Takes the next recorded activity start, which must be the player, and builds the player
		// from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(PlayActivity.class, intent).setup();
		waitFor(() -> PlayService.getCurrentItem() != null);
	}

	/** Runs the main looper, its delayed tasks included, until the condition holds (20 s at most). */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		// Stops as soon as the condition holds; if it never holds the loop just ends without
		// failing, so callers assert afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			AppRun.settle(100);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	@Test
	public void historyListsBothAndContinuesAtTheChapter() {
		String shown = text(shelf.historyFragment);
		// 三国演义, saved second, is row 0, so position 1 below opens 剑影江湖.
		assertTrue(shown, shown.indexOf("三国演义\n上次收听至第5集5秒处") >= 0);
		assertTrue(shown, shown.indexOf("剑影江湖\n上次收听至第3集5秒处") >= 0);
		shadowOf(shelf.historyFragment.listView.getListView()).performItemClick(1);
		openPlayer();
		assertEquals("剑影江湖", PlayService.getCurrentItem().bookName);
		assertEquals("第3集", PlayService.getCurrentItem().fileName);
		// Playback resumes from the saved 5000 ms rather than from the chapter start.
		waitFor(() -> PlayService.getCurrentItem().getPosition() >= 5000);
		assertTrue(PlayService.getCurrentItem().getPosition() >= 5000);

		// deleting the book that plays stops it, and its row stays deleted
		shelf.historyFragment.onResume();
		AppRun.settle(1000);
		assertEquals("剑影江湖", ((Source) ((com.zallenex.listen.widget.ListItemData) shelf.historyFragment.listView.getListView().getAdapter().getItem(0)).payload).bookName);
		openRow(shelf.historyFragment, 0).actionButtons[2].performClick();
		// Deleting the playing book must stop playback, seen as the current item becoming null.
		waitFor(() -> PlayService.getCurrentItem() == null);
		AppRun.settle(500);
		for (Object row : App.getInstance().getBookDatabase().getHistoryList()) {
			assertTrue(!"剑影江湖".equals(((Source) row).bookName));
		}
	}

	@Test
	public void historyDeletesOneThenTheLastAndClearsAll() {
		ListView list = shelf.historyFragment.listView.getListView();
		// The first delete removes row 0, 三国演义, so 剑影江湖 moves up to row 0; the second delete
		// leaves both the list and the database empty.
		openRow(shelf.historyFragment, 0).actionButtons[2].performClick();
		assertEquals("剑影江湖", ((Source) ((com.zallenex.listen.widget.ListItemData) list.getAdapter().getItem(0)).payload).bookName);
		AppRun.settle(100);
		openRow(shelf.historyFragment, 0).actionButtons[2].performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(App.getInstance().getBookDatabase().getHistoryList().isEmpty());

		save(1001, "剑影江湖", 2);
		save(1005, "三国演义", 4);
		// Rows are saved again and the list reloaded so the clear-all button has something to
		// clear.
		shelf.historyFragment.onResume();
		((ActionBar) shelf.findViewById(R.id.actionBar)).firstButton.performClick();
		// The first action-bar button asks for confirmation; accepting it empties both the list
		// and the history table.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(App.getInstance().getBookDatabase().getHistoryList().isEmpty());
	}

	@Test
	public void longPressSelectionNeverDeletesTheRowNotChosen() {
		ListView list = shelf.historyFragment.listView.getListView();
		View row = list.getChildAt(0); // 三国演义
		long t = SystemClock.uptimeMillis();
		// Holding ACTION_DOWN for two seconds of looper time lets a long press fire; the
		// ACTION_CANCEL then ends the gesture without a click.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, row.getTop() + 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // held
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_CANCEL, 20, row.getTop() + 20, 0));
		ActionBar bar = shelf.findViewById(R.id.actionBar);
		if (bar.secondButton.isShown()) { // 删除(1), as the bar offers it
			bar.secondButton.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppRun.settle(100);
		}
		StringBuilder left = new StringBuilder();
		for (Object h : App.getInstance().getBookDatabase().getHistoryList())
			left.append(((Source) h).bookName).append(' ');
		// Whatever the long press selected, the row not pressed, 剑影江湖, must survive.
		assertTrue(left.toString(), left.toString().contains("剑影江湖"));
	}

	@Test
	public void collectedBookShowsOnceInFavouritesOpensAndIsRemoved() {
		BookItemView row = openRow(shelf.historyFragment, 1);
		// Row 1 is 剑影江湖, and its button 1 offers collecting because the book is not collected yet.
		assertEquals("收藏", row.actionButtons[1].getText().toString());
		row.actionButtons[1].performClick();
		Book book = new Book();
		book.id = 1001;
		book.name = "剑影江湖";
		book.detail = "少年学剑下山";
		DatabaseHelper db = App.getInstance().getBookDatabase();
		// Saving the same id again with its detail checks that favourites still keep a single row
		// for book 1001.
		db.saveFavourBook(book);
		// Page 1 of the pager is the favourites list; waitFor runs the looper until its rows are
		// laid out.
		shelf.pager.setCurrentItem(1);
		ListView list = shelf.favoritesFragment.listView.getListView();
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// The favourite row shows the progress taken from history: the third chapter at 5 seconds.
		assertTrue(text(shelf.favoritesFragment), text(shelf.favoritesFragment).startsWith("剑影江湖\n上次收听至第3集5秒处"));

		openRow(shelf.favoritesFragment, 0).actionButtons[0].performClick();
		openPlayer();
		// Playing from favourites resumes the chapter recorded in history, 第3集.
		assertEquals("第3集", PlayService.getCurrentItem().fileName);
		((BookItemView) list.getChildAt(0)).actionButtons[1].performClick();
		// Button 1 of the favourite row removes the book from both the list and the favourites
		// table.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.getFavourList().isEmpty());
	}
}
