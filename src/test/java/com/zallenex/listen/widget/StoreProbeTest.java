package com.zallenex.listen.widget;

import android.app.Activity;
import android.view.View;

import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;
import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StoreProbeTest {
	static BookServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = BookServer.start(80);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(v, sb);
		return sb.toString();
	}

	@Test
	public void probe() throws Exception {
		LMainActivity main = AppRun.openApp();
		Activity store = main.getLocalActivityManager().getCurrentActivity();
		System.out.println("STORE " + store);
		System.out.println("HOME:\n" + text(store.getWindow().getDecorView()));
		AppRun.screenshot(main.getWindow().getDecorView(), new java.io.File("/tmp/store-home.png"));
		View content = store.findViewById(R.id.contentLayout);
		LargeListView large = find(content, LargeListView.class);
		android.widget.ListView lv = large.getListView();
		System.out.println("large count " + lv.getCount());
		lv.performItemClick(null, 2, 0);
		AppRun.settle(2000);
		System.out.println("AFTER CAT:\n" + text(store.getWindow().getDecorView()));
		large = find(content, LargeListView.class);
		large.getListView().performItemClick(null, 0, 0);
		AppRun.settle(2000);
		System.out.println("AFTER SUB:\n" + text(store.getWindow().getDecorView()));
		NetBookListView books = find(content, NetBookListView.class);
		System.out.println("books " + books.getAdapter().getCount() + " " + books);
		scrollToEnd(books.getListView());
		AppRun.settle(2000);
		System.out.println("books after scroll " + books.getAdapter().getCount() + " footers " + books.getListView().getFooterViewsCount());
	}

	static void scrollToEnd(android.widget.ListView list) {
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		long t = android.os.SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = list.getHeight() - 5;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
			root.layout(0, 0, 480, 800);
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y - 4000, 0));
		System.out.println("list h " + list.getHeight() + " first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition());
	}

	static <T> T find(View v, Class<T> type) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (type.isInstance(v)) return type.cast(v);
		T last = null;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) { T t = find(g.getChildAt(i), type); if (t != null) last = t; }
		}
		return last;
	}
}
