/*
 * Covers starting the main screen: the four tab titles and switching to tab 1, the offer to go on
 * with the last book, and the confirmation before exit. It also covers the "tab" extra and the
 * exit action. The resume test stops PlayService, saves a history row for book 1005 and sets the
 * "shortcut" and "goon" settings before opening the app.
 */
package com.zallenex.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithFourTabs() {
		LMainActivity main = AppRun.openApp();
		LinearLayout bar = main.findViewById(R.id.tabbar);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Reads each tab's title view in bar order; the space appended after each title is why
			// the expected string ends with one.
			titles.append(((TextView) bar.getChildAt(i).findViewById(R.id.tab_title)).getText()).append(' ');
		}
		assertEquals("书城 书架 下载 设置 ", titles.toString());
		assertEquals(0, main.getCurrentTab());
		bar.getChildAt(1).performClick();
		assertEquals(1, main.getCurrentTab());
	}

	@Test
	public void lastBookIsOfferedAtStartAndBackAsksBeforeExit() {
		// the player's state is static in the host: nothing plays at a new start
		PlayService.sendStop(RuntimeEnvironment.getApplication());
		AppRun.settle(100);
		HistorySource last = new HistorySource();
		last.bookId = 1005;
		last.bookName = "三国演义";
		last.fileName = "第3集";
		last.sourceType = SourceType.NetBook;
		App.getInstance().getBookDatabase().saveHistory(last);
		App.getInstance().getSettings().putBoolean("shortcut", false);
		App.getInstance().getSettings().setGoon(true);
		LMainActivity main = AppRun.openApp();
		AlertDialog resume = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(resume).getMessage().toString().contains("三国演义"));
		// Dismissing the resume dialog lets the back press act on the main screen, so the next
		// latest dialog is the exit confirmation.
		resume.dismiss();
		main.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否确定退出安卓听书？", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabExtraOpensSettingsAndExitActionCloses() {
		// The "set" value of the "tab" extra selects tab 3, the settings tab, at start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LMainActivity.class).putExtra("tab", "set");
		LMainActivity main = Robolectric.buildActivity(LMainActivity.class, intent).setup().get();
		assertEquals(3, main.getCurrentTab());
		// A second main activity is built from the exit action before the first one receives that
		// action through onNewIntent; the first must still finish.
		Robolectric.buildActivity(LMainActivity.class, new Intent(LMainActivity.ACTION_EXIT)).setup();
		main.onNewIntent(new Intent(LMainActivity.ACTION_EXIT));
		assertTrue(main.isFinishing());
	}
}
