/*
 * Checks the settings tab's backup, restore and clear-cache rows against the book database and
 * external storage. Each test opens the app on tab 3 and presses a row found by its view tag. It
 * then waits with AppRun.settle and reads the latest toast. History rows come from history() for
 * book 1001 and are looked up by name through inHistory, so a test sees whether a backup or
 * restore really changed the database.
 */
package com.yang.listen.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.db.DatabaseHelper;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class BackupAndCacheTest {

	private static LMainActivity settingsTab() {
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		return main;
	}

	/**
	 * The rows live in the child activity hosted by the main screen's LocalActivityManager, so the
	 * lookup goes through that activity's decor view rather than the main window.
	 */
	private static void click(LMainActivity main, String tag) {
		main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	/**
	 * Fills the fields a history row needs for a network book; only bookName varies, so
	 * deleteHistory(1001) targets the row these tests save.
	 */
	private static HistorySource history(String name) {
		HistorySource h = new HistorySource();
		h.bookId = 1001;
		h.bookName = name;
		h.largeName = "小说";
		h.sourceType = SourceType.NetBook;
		h.fileName = "第1集";
		return h;
	}

	private static boolean inHistory(String name) {
		for (Object o : App.getInstance().getBookDatabase().getHistoryList()) {
			if (name.equals(((HistorySource) o).bookName))
				return true;
		}
		return false;
	}

	@Test
	public void backupThenRestoreBringsBackDeletedHistory() {
		LMainActivity main = settingsTab();
		DatabaseHelper db = App.getInstance().getBookDatabase();
		db.saveHistory(history("剑影江湖"));
		click(main, "beifen");
		AppRun.settle(1500);
		assertEquals("已备份到/sd/Listen_beifen.DB", ShadowToast.getTextOfLatestToast());

		// Deleting after the backup leaves the restore as the only way the row can come back.
		db.deleteHistory(1001);
		assertFalse(inHistory("剑影江湖"));
		click(main, "huifu");
		AppRun.settle(1500);
		assertEquals("数据恢复成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(inHistory("剑影江湖"));
	}

	@Test
	public void restoreWithoutBackupKeepsHistory() {
		LMainActivity main = settingsTab();
		App.getInstance().getBookDatabase().saveHistory(history("剑影江湖"));
		click(main, "huifu");
		AppRun.settle(1500);
		assertTrue(inHistory("剑影江湖"));
		assertEquals("恢复失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupThatCannotWriteItsFolderSaysItFailed() throws Exception {
		LMainActivity main = settingsTab();
		// a file holds the name of the backup folder
		new File(Environment.getExternalStorageDirectory(), "Listen_beifen.DB").createNewFile();
		click(main, "beifen");
		AppRun.settle(1500);
		assertEquals("备份失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingCacheKeepsHistoryAndFavouriteCovers() throws Exception {
		LMainActivity main = settingsTab();
		App app = App.getInstance();
		// Covers go under listen/.cover on external storage, created first so the cover files can
		// be written into it.
		File dir = new File(Environment.getExternalStorageDirectory(), "listen/.cover");
		dir.mkdirs();
		String[] names = { "剑影江湖", "侠客行路", "古宅疑云" };
		File[] covers = new File[3];
		for (int i = 0; i < 3; i++) {
			app.setSavedName(names[i], "http://books.example/cover/" + (1001 + i) + ".jpg");
			covers[i] = new File(dir, lib.image.cache.FileNameGenerator.generate(app.getSavedName(names[i])) + ".jpg");
			covers[i].createNewFile();
		}
		// Book 0 is kept by history and book 1 by favourites; book 2 is in neither, so only its
		// cover may be removed.
		app.getBookDatabase().saveHistory(history(names[0]));
		app.getBookDatabase().saveFavour(1002, names[1], "小说", "");

		click(main, "clearhc");
		// Clearing asks first, and the positive button of that confirmation starts the clear.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功清除缓存"));
		assertTrue(covers[0].exists());
		assertTrue(covers[1].exists());
		assertFalse(covers[2].exists());
	}
}
