package com.zallenex.listen.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.service.PlayService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ShelfProbeTest {
	static bookserver.BookServer server;

	@BeforeClass
	public static void up() throws Exception { server = bookserver.BookServer.start(80); }

	@AfterClass
	public static void down() { server.stop(); }

	static Source history(int id, String name, int index) {
		Source s = new Source();
		s.bookId = id; s.bookName = name; s.sourceType = SourceType.NetBook; s.index = index; s.position = 5000; s.sectionCount = 10;
		return s;
	}

	@Test
	public void probe() {
		LMainActivity main = AppRun.openApp();
		App.getInstance().getBookDatabase().saveHistory(history(1001, "剑影江湖", 2));
		App.getInstance().getBookDatabase().saveHistory(history(1005, "三国演义", 4));
		main.selectTab(1);
		BookshelfActivity shelf = (BookshelfActivity) main.getLocalActivityManager().getCurrentActivity();
		AppRun.settle(1500);
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(shelf.getWindow().getDecorView(), sb);
		System.out.println("SHELF:\n" + sb);
		ListView list = shelf.historyFragment.listView.getListView();
		System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
		AppRun.settle(3000);
		PlayService service = Robolectric.buildService(PlayService.class).create().get();
		Intent si;
		while ((si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			System.out.println("SERVICE " + si.getExtras());
			service.onStartCommand(si, 0, 1);
			AppRun.settle(500);
		}
		System.out.println("CURRENT " + PlayService.getCurrentItem() + " state " + PlayService.getState());
	}
}
