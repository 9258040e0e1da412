package com.zallenex.listen.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.service.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ShelfProbeTest {
	@Test
	public void probe() throws Exception {
		LMainActivity main = AppRun.openApp();
		File base = new File(Environment.getExternalStorageDirectory(), "listen");
		App.getInstance().getSettings().setBaseDir(base.getPath());
		File folder = new File(base, "本地书");
		folder.mkdirs();
		for (String name : new String[] { "c.mp3", "a.mp3", "b.mp3" }) new File(folder, name).createNewFile();
		LCPlayActivity.startWithFile(main, folder);
		LCPlayActivity player = Robolectric.buildActivity(LCPlayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		AppRun.settle(500);
		shadowOf(player.playlistView.listView.getListView()).performItemClick(1);
		AppRun.settle(500);
		System.out.println("CURRENT " + PlayService.getCurrentItem() + " state " + PlayService.getState());
		main.selectTab(1);
		BookshelfActivity shelf = (BookshelfActivity) main.getLocalActivityManager().getCurrentActivity();
		AppRun.settle(500);
		com.zallenex.listen.widget.BookItemView row = (com.zallenex.listen.widget.BookItemView) shelf.historyFragment.listView.getListView().getChildAt(0);
		row.bottomCheckBox.performClick();
		row.actionButtons[2].performClick();
		System.out.println("AFTER DELETE " + App.getInstance().getBookDatabase().getHistoryList() + " rows " + shelf.historyFragment.adapter.getCount());
		AppRun.settle(500);
		System.out.println("AFTER STOP " + App.getInstance().getBookDatabase().getHistoryList() + " state " + PlayService.getState());
		shelf.historyFragment.onResume();
		System.out.println("ROWS " + shelf.historyFragment.adapter.getCount());
	}
}
