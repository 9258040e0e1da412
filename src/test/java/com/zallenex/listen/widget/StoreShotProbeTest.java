package com.zallenex.listen.widget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import bookserver.BookServer;
import host.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreShotProbeTest {
	static BookServer server;
	@BeforeClass public static void up() throws Exception { server = BookServer.start(80); }
	@AfterClass public static void down() { server.stop(); }

	@Test
	public void shots() throws Exception {
		StoreTest page = new StoreTest();
		page.openStore();
		AppRun.settle(2000);
		AppRun.screenshot(page.main.getWindow().getDecorView(), new File("/tmp/shot-home.png"));
		page.bar.tabGroup.getChildAt(2).performClick();
		AppRun.settle(2000);
		AppRun.screenshot(page.main.getWindow().getDecorView(), new File("/tmp/shot-newest.png"));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		AppRun.settle(2000);
		AppRun.screenshot(page.main.getWindow().getDecorView(), new File("/tmp/shot-newest2.png"));
		page.openDetailOf("豌豆");
		AppRun.settle(2000);
		AppRun.screenshot(page.main.getWindow().getDecorView(), new File("/tmp/shot-detail.png"));
	}
}
