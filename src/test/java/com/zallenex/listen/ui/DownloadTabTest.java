/*
 * Drives one book's download flow end to end under Robolectric and checks each step. The main
 * activity is started with a download folder of the test's own, and clicks go to real views.
 * Results are read back in two ways: from rendered rows, as their collected text, and from the mp3
 * files counted in the book folder. Downloads that need services make progress only inside waitFor
 * with services on, which also moves the main looper's clock in step with wall-clock time. Each
 * confirmation dialog goes through confirm, which clicks the latest dialog's positive button and
 * then drains the looper.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvador.adjust.BookDownloadList;
import com.pelvador.adjust.DownLoadingActivity;
import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.widget.ListPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import host.AppRun;
import host.WithBookServer;

/** The 下载 tab with the free book 1009 (4 chapters of 36, 38, 35, 37 KB) from the local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest extends WithBookServer {
	/**
	 * Expected size of each chapter in KB, indexed from 0. The first test checks that each
	 * finished file is exactly KB[i] * 1024 bytes; chapter index 1, for example, must be 38 * 1024
	 * = 38912 bytes.
	 */
	private static final int[] KB = { 36, 38, 35, 37 };

	/**
	 * Download root under the app's files dir. openBook makes it the settings' base dir, so the
	 * book's files land in bookDir, which is dir/category/book name.
	 */
	private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
	private final File bookDir = new File(dir, "儿童/中国寓言故事");
	/**
	 * Assigned by openBook, or directly by a test that skips the detail page. Tests use it to
	 * switch tabs.
	 */
	private LMainActivity main;

	/** The app started with a download folder of the test's own, on the book's detail page. */
	private BookOnlineActivity openBook() {
		main = AppRun.openApp();
		// Set before the detail page opens, so anything queued from that page is written under
		// dir, where count() looks.
		App.getInstance().getSettings().setBaseDir(dir.getPath());
		BookOnlineActivity online = AppRun.openBookDetail(main, 1009, "中国寓言故事");
		return online;
	}

	/**
	 * Builds and fully sets up an activity from the intent recorded most recently on the
	 * application. getNextStartedActivity removes that intent from the queue, so each call
	 * consumes the next one in order. The type argument is not checked against the intent's
	 * component.
	 */
	private static <T extends Activity> T started(Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/**
	 * Assertions compare this against strings where each text in the tree is followed by a
	 * newline, in the order AppRun.collectText visits them.
	 */
	private static String text(View view) {
		StringBuilder out = new StringBuilder();
		AppRun.collectText(view, out);
		return out.toString();
	}

	/**
	 * Depth-first, pre-order search: the view itself is tested first, then its children in index
	 * order, and the first match wins. For a non-ViewGroup the loop never starts, because the
	 * instanceof check is part of the loop condition. Returns null when nothing matches.
	 */
	private static View find(View view, Predicate<View> which) {
		if (which.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), which);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Matches any TextView, Button included, whose whole text equals label. A label that carries a
	 * count, such as "下载(3)", must therefore be given in full.
	 */
	private static View button(Activity activity, String label) {
		return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && label.equals(((TextView) v).getText().toString()));
	}

	private static ListPanel rowsOf(Activity activity) {
		return (ListPanel) find(activity.getWindow().getDecorView(), v -> v instanceof ListPanel);
	}

	/**
	 * Asks the adapter for row i with no view to reuse, so each call yields the row as the
	 * adapter's data stands at that moment.
	 */
	private static View row(ListPanel panel, int i) {
		return panel.adapter.getView(i, null, panel.listView.getListView());
	}

	/**
	 * Only the first group is read; each test queues a single book, so position 0 is that book's
	 * group.
	 */
	private static View group(ListView groups) {
		return groups.getAdapter().getView(0, null, groups);
	}

	/**
	 * Counts only .mp3 files. listFiles returns null while the book folder does not exist yet, and
	 * that case counts as 0.
	 */
	private int count() {
		File[] files = bookDir.listFiles((d, name) -> name.endsWith(".mp3"));
		return files == null ? 0 : files.length;
	}

	/** Waits with the main looper's clock moving in real time; services run only when asked. */
	private static void waitFor(BooleanSupplier done, boolean services) throws InterruptedException {
		// Hard cap of 30 seconds of wall-clock time. The assertion fails the test with "timed out"
		// instead of looping forever.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (services) {
				AppRun.deliverServices();
			}
			// Moves the looper clock 50 ms and then sleeps 50 ms, so delayed posts and real
			// background work, such as transfers from the local server, advance at about the same
			// rate.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void confirm() {
		// Expects a dialog with a positive button to be showing. Idling afterwards runs the work
		// the click posted before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wholeBookFromItsDetailPageDownloadsPlaysAndDeletes() throws Exception {
		BookOnlineActivity online = openBook();
		online.findViewById(R.id.download_button).performClick();
		confirm();
		// Waits with services off, so the book is only queued. That is why the group then shows
		// all 4 chapters pending and row 0 shows 0%.
		waitFor(() -> "已添加，请到本地文件-下载中查看".equals(ShadowToast.getTextOfLatestToast()), false);

		// Tab 2 hosts the download manager as the current child of the local activity manager.
		main.selectTab(2);
		DownloadManagerActivity tab = (DownloadManagerActivity) main.getLocalActivityManager().getCurrentActivity();
		tab.selectDownloadingTab();
		// Pager item 1 is the downloading page; item 0, used later, is the downloaded panel.
		assertEquals(1, tab.pager.getCurrentItem());
		ListView groups = (ListView) tab.listHolder.rootView;
		assertEquals("中国寓言故事\n正在下载4集\n暂停\n删除\n", text(group(groups)));
		group(groups).findViewById(R.id.detail_view).performClick();
		ListPanel rows = rowsOf(started(DownLoadingActivity.class));
		assertEquals(4, rows.adapter.getCount());
		assertEquals("下载中\n第1集\n未知\n0%\n", text(row(rows, 0)));
		// Pause the first chapter, then let the service run the others.
		row(rows, 0).findViewById(R.id.status).performClick();
		// With services delivered, the three unpaused chapters finish and leave the list. The
		// paused row 0 is then the only row left.
		waitFor(() -> count() == 3 && rows.adapter.getCount() == 1, true);
		assertEquals("暂停中\n第1集\n未知\n0%\n", text(row(rows, 0)));
		assertEquals("中国寓言故事\n正在下载1集\n暂停\n删除\n", text(group(groups)));

		// Resumed from its row's menu, it is cut after 20000 bytes; the row offers to retry.
		server.cutNextAudioAfter(20000);
		// Tapping the row opens a menu dialog whose first item resumes the download.
		rows.listView.getListView().performItemClick(null, 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("继续下载", menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(0);
		waitFor(() -> text(row(rows, 0)).startsWith("下载中断"), true);
		// Row 0 is chapter index 0, which is 36 KB = 36864 bytes. Cut after 20000 bytes, the row
		// shows 20000 / 36864, about 54.25%, as 54%.
		assertEquals("下载中断\n第1集\n点击续传\n54%\n", text(row(rows, 0)));
		row(rows, 0).findViewById(R.id.status).performClick();
		// The wait ends only when all 4 files exist and both the group list and the row list are
		// empty, which means the queue has cleared.
		waitFor(() -> count() == 4 && groups.getAdapter().getCount() == 0 && rows.adapter.getCount() == 0, true);
		for (int i = 0; i < KB.length; i++) {
			// Names are the book name plus "_000" plus the index, which is enough for 4 chapters.
			// Every exact size also shows that the interrupted chapter was completed and did not
			// stop at 20000 bytes.
			assertEquals(KB[i] * 1024, new File(bookDir, "中国寓言故事_000" + i + ".mp3").length());
		}

		// Asked again, the book has nothing left to queue.
		online.findViewById(R.id.download_button).performClick();
		confirm();
		waitFor(() -> "已经下载管理中".equals(ShadowToast.getTextOfLatestToast()), false);
		// No group reappears, so asking again put nothing new in the queue.
		assertEquals(0, groups.getAdapter().getCount());

		// The downloaded panel lists the book; its chapters play from the files.
		tab.pager.setCurrentItem(0);
		AppRun.settle(500);
		View shelf = row(tab.downloadListFragment, 0);
		// The row's bottom checkbox is clicked before the text check, and the text read afterwards
		// includes the row's play and delete buttons.
		shelf.findViewById(R.id.listCheckBoxBottom).performClick();
		assertEquals("中国寓言故事\n已下载4集\n点击进入收听\n播放\n删除\n", text(shelf));
		shelf.findViewById(R.id.listButtonStar).performClick();
		LCPlayActivity player = started(LCPlayActivity.class);
		AppRun.settle(500);
		assertEquals(4, player.playlistView.adapter.getCount());
		// Position 1 is the second chapter. The service's current item holds the book folder as
		// fileUrl and the file name without its .mp3 extension.
		player.playlistView.listView.getListView().performItemClick(null, 1, 1);
		AppRun.settle(1000);
		assertEquals(bookDir.getPath(), PlayService.getCurrentItem().fileUrl);
		assertEquals("中国寓言故事_0001", PlayService.getCurrentItem().fileName);
		assertEquals(0, PlayService.getState());
		// In the player, a chapter is marked and deleted after its confirmation.
		player.playlistView.manageButton.performClick();
		player.playlistView.listView.getListView().performItemClick(null, 3, 3);
		player.playlistView.manageButton.performClick();
		confirm();
		AppRun.settle(1000);
		assertEquals(3, player.playlistView.adapter.getCount());
		assertFalse(new File(bookDir, "中国寓言故事_0003.mp3").exists());

		// Deleting the book, after its confirmation, removes the files and the row.
		shelf.findViewById(R.id.listButtonDelete).performClick();
		confirm();
		AppRun.settle(1000);
		assertEquals(0, count());
		assertEquals(0, tab.downloadListFragment.adapter.getCount());
	}

	@Test
	public void downloadingPageClosesTheCursorItReads() throws Exception {
		main = AppRun.openApp();
		main.selectTab(2);
		DownloadManagerActivity tab = (DownloadManagerActivity) main.getLocalActivityManager().getCurrentActivity();
		Field cursor = BookDownloadList.class.getDeclaredField("cursor");
		cursor.setAccessible(true);
		// The downloading page's private cursor field is read by reflection from listHolder; it
		// must already be closed once the tab is set up.
		assertTrue(((Cursor) cursor.get(tab.listHolder)).isClosed());
	}

	@Test
	public void oneChapterFromThePlayerThenTheRestAsABatch() throws Exception {
		openBook().findViewById(R.id.play_button).performClick();
		PlayActivity player = started(PlayActivity.class);
		AppRun.settle(1500);
		ListView list = player.chapterList.getListView();
		View chapter = list.getAdapter().getView(0, null, list);
		// The chapter's checkbox is marked before its download button is used; until the chapter
		// is queued, the button reads "下载".
		chapter.findViewById(R.id.list_item_checkbox).performClick();
		Button download = chapter.findViewById(R.id.download_button);
		assertEquals("下载", download.getText().toString());
		download.performClick();
		confirm();
		// Queued, not yet run: the row offers the download manager, which the app opens by its action.
		list.getAdapter().getView(0, chapter, list);
		assertEquals("管理", download.getText().toString());
		download.performClick();
		Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The manage click sends an intent that the app opens by its action, so the test checks
		// which activity the package manager resolves it to, not the intent's component.
		assertEquals(DownLoadingActivity.class.getName(),
				player.getPackageManager().resolveActivity(manage, 0).activityInfo.name);
		DownLoadingActivity downloading = Robolectric.buildActivity(DownLoadingActivity.class, manage).setup().get();
		assertEquals("下载中\n第1集\n未知\n0%\n", text(row(rowsOf(downloading), 0)));

		// The 下载中 page pauses the book's downloads at once, then deletes them.
		main.selectTab(2);
		DownloadManagerActivity tab = (DownloadManagerActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView groups = (ListView) tab.listHolder.rootView;
		View group = group(groups);
		assertEquals("中国寓言故事\n正在下载1集\n暂停\n删除\n", text(group));
		group.findViewById(R.id.img_pause_all).performClick();
		assertEquals("已经全部暂停该书下的下载任务！", ShadowToast.getTextOfLatestToast());
		AppRun.settle(1000);
		// Services were never delivered here, so pausing leaves no file on disk.
		assertEquals(0, count());
		group.findViewById(R.id.img_done).performClick();
		confirm();
		assertEquals(0, groups.getAdapter().getCount());
		list.getAdapter().getView(0, chapter, list);
		assertEquals("下载", download.getText().toString());

		download.performClick();
		confirm();
		// Now with services on, the re-queued chapter downloads and its row's button turns to
		// "删除".
		waitFor(() -> count() == 1, true);
		list.getAdapter().getView(0, chapter, list);
		assertEquals("删除", download.getText().toString());

		// The batch screen lists only the three chapters not downloaded and queues the marked ones.
		// Batch download is bought with points (the stand-in has none): the test grants it.
		player.getSharedPreferences("book_list", 0).edit().putBoolean("download_all", true).commit();
		button(player, "批量下载").performClick();
		DownloadSourceFileActivity batch = started(DownloadSourceFileActivity.class);
		AppRun.settle(1500);
		// 4 chapters minus the 1 already on disk leaves 3 to offer.
		assertEquals(3, batch.fileSelectList.getAdapter().getCount());
		batch.selectAllToggle.performClick();
		// The button label carries the count of marked chapters, which is 3 after select-all.
		button(batch, "下载(3)").performClick();
		confirm();
		assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
		// Waits for all 4 files and for the app to report no download running.
		waitFor(() -> count() == 4 && !App.getInstance().isDownloading(), true);

		// The network notice came with the first batch screen only.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		button(player, "批量下载").performClick();
		started(DownloadSourceFileActivity.class);
		// Opening the batch screen a second time must not add a dialog, so the latest dialog is
		// still the same object.
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

}
