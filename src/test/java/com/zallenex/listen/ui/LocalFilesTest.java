/*
 * Tests local-file browsing and playback against a real folder tree built under external storage
 * before each test. The base folder "listen" holds 本地书, which contains a subfolder, three empty
 * mp3 files created out of alphabetical order, and one text file. Each screen is built from the
 * next intent recorded on the application, so every step consumes that queue in order. Playback is
 * stopped after each test because PlayService's current item is read statically and would
 * otherwise carry into the next test.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.widget.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	File base;
	File folder;
	LMainActivity main;

	@Before
	public void folderOfThreeMp3AndOneText() throws Exception {
		main = AppRun.openApp();
		base = new File(Environment.getExternalStorageDirectory(), "listen");
		// The browser and the folder chooser start from this base dir.
		App.getInstance().getSettings().setBaseDir(base.getPath());
		folder = new File(base, "本地书");
		new File(folder, "sub").mkdirs();
		// Created in the order c, a, b, so a sorted listing proves the sorting. note.txt is there
		// to show that non-mp3 files are left out.
		for (String name : new String[] { "c.mp3", "a.mp3", "b.mp3", "note.txt" }) {
			new File(folder, name).createNewFile();
		}
	}

	@After
	public void stopPlayback() {
		// Stops the service through its static entry point, then settles briefly so the stop takes
		// effect before the next test.
		PlayService.sendStop(RuntimeEnvironment.getApplication());
		AppRun.settle(100);
	}

	static Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(list, sb);
		return sb.toString();
	}

	static ActionBar bar(android.app.Activity activity) {
		return (ActionBar) activity.findViewById(R.id.actionBar);
	}

	@Test
	public void browserShowsFoldersThenMp3AndTheLocalPlayerPlaysThemInOrder() {
		main.selectTab(2);
		// The local tab's first action-bar button opens the browser, which starts at the base dir.
		bar(main.getLocalActivityManager().getCurrentActivity()).firstButton.performClick();
		ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, nextActivity()).setup();
		assertEquals(base.getPath(), browser.get().currentPath);
		shadowOf(browser.get().fileListView).performItemClick(0);
		// Item 0 of the base dir is 本地书. The browser receives the next folder as a new intent to
		// the same activity, and the listing shows folders first, then the mp3 files by name.
		browser.newIntent(nextActivity());
		AppRun.settle(100);
		assertEquals("sub\na.mp3\nb.mp3\nc.mp3\n", shown(browser.get().fileListView));

		// Position 2 of "sub, a.mp3, b.mp3, c.mp3" is b.mp3.
		shadowOf(browser.get().fileListView).performItemClick(2);
		LCPlayActivity player = Robolectric.buildActivity(LCPlayActivity.class, nextActivity()).setup().get();
		AppRun.settle(500);
		assertEquals("b", PlayService.getCurrentItem().fileName);
		ListView list = player.playlistView.listView.getListView();
		// The files are empty, so the size line reads 0 B. Entries are numbered from 1.
		assertTrue(shown(list), shown(list).startsWith("1.a\n文件大小:0 B\n2.b\n"));
		shadowOf(list).performItemClick(0);
		AppRun.settle(500);
		assertEquals("a", PlayService.getCurrentItem().fileName);
		// With no user action, moving the main looper 61 seconds ahead takes playback from a to
		// the next file, b.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		AppRun.settle(500);
		assertEquals("b", PlayService.getCurrentItem().fileName);
	}

	@Test
	public void localPlayerDeletesAFileAfterConfirmingAndSleepsByEpisodes() {
		LCPlayActivity.startWithFile(main, folder);
		LCPlayActivity player = Robolectric.buildActivity(LCPlayActivity.class, nextActivity()).setup().get();
		AppRun.settle(500);
		ListView list = player.playlistView.listView.getListView();
		shadowOf(list).performItemClick(0);
		AppRun.settle(500);
		bar(player).secondButton.performClick();
		// Three dialogs follow one after another, each read as the latest shown. Picking items 1,
		// 2 and then 0 ends with auto-stop after 3 episodes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(3, App.getInstance().getSettings().getAutoSleepEpisodesCount());
		assertTrue(App.getInstance().getSettings().isAutoStop());

		bar(player).thirdButton.performClick();
		// The third button starts marking. Position 2 is c.mp3, and the button then shows the
		// marked count.
		shadowOf(list).performItemClick(2);
		assertEquals("删除(1)", bar(player).thirdButton.getText().toString());
		bar(player).thirdButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(500);
		assertFalse(new File(folder, "c.mp3").exists());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void choosingAFolderChangesWhereDownloadsGo() {
		ChooseDirActivity.start(main, base.getPath());
		ActivityController<ChooseDirActivity> chooser = Robolectric.buildActivity(ChooseDirActivity.class, nextActivity()).setup();
		// Item 0 under base is 本地书, and confirming it makes that folder the base dir.
		// App.getDownloadFile then resolves base/category/book name.
		shadowOf(chooser.get().dirListView).performItemClick(0);
		chooser.newIntent(nextActivity());
		chooser.get().findViewById(R.id.confirm).performClick();
		assertEquals(folder.getPath(), App.getInstance().getSettings().getBaseDir());
		assertEquals(new File(folder, "小说/剑影江湖"), App.getDownloadFile("小说", "剑影江湖"));
	}

	@Test
	public void folderChooserPlaysATappedMp3() {
		// The chooser starts inside 本地书 itself, so mp3 files appear next to the subfolder.
		ChooseDirActivity.start(main, folder.getPath());
		ActivityController<ChooseDirActivity> chooser = Robolectric.buildActivity(ChooseDirActivity.class, nextActivity()).setup();
		shadowOf(chooser.get().dirListView).performItemClick(3); // sub, a.mp3, b.mp3, c.mp3
		Robolectric.buildActivity(LCPlayActivity.class, nextActivity()).setup();
		AppRun.settle(500);
		assertEquals("c", PlayService.getCurrentItem().fileName);
	}
}
