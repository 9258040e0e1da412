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
		ActionBar bar = (ActionBar) store.findViewById(R.id.actionBar);
		bar.firstButton.performClick(); AppRun.settle(500);
		bar.firstButton.performClick(); AppRun.settle(500);
		System.out.println("BACK HOME:\n" + text(bar));
		bar.firstButton.performClick(); AppRun.settle(2000);
		System.out.println("SEARCH:\n" + text(store.getWindow().getDecorView()));
		((android.widget.EditText) content.findViewById(R.id.search_key)).setText("公主");
		find(content, android.widget.LinearLayout.class);
		View btn = null;
		for (View v : content.getTouchables()) if (v.getId() == R.id.search_btn && v.isShown()) btn = v;
		btn.performClick(); AppRun.settle(2000);
		System.out.println("RESULT:\n" + text(store.getWindow().getDecorView()));
		for (View v : content.getTouchables()) if (v.getId() == R.id.search_btn && v.isShown()) btn = v;
		android.widget.EditText key = null;
		for (View v : content.getFocusables(View.FOCUS_DOWN)) if (v.getId() == R.id.search_key && v.isShown()) key = (android.widget.EditText) v;
		key.setText("无此书");
		btn.performClick(); AppRun.settle(2000);
		System.out.println("RESULT2:\n" + text(store.getWindow().getDecorView()));
		key.setText("公主");
		btn.performClick(); AppRun.settle(2000);
		SearchBooksView res = find(content, SearchBooksView.class);
		res.getListView().performItemClick(null, 0, 0); AppRun.settle(2000);
		System.out.println("DETAIL:\n" + text(store.getWindow().getDecorView()));
		bar.secondButton.performClick(); AppRun.settle(500);
		System.out.println("FAV " + com.zallenex.listen.App.getInstance().getBookDatabase().getFavourList());
		System.out.println("BAR " + bar.secondButton.getText());
		View cont = null;
		for (View v : content.getTouchables()) if (v.getId() == R.id.continue_button && v.isShown()) cont = v;
		cont.performClick(); AppRun.settle(500);
		android.content.Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("CONT " + started + " " + (started == null ? "" : started.getExtras()));
		bar.firstButton.performClick(); AppRun.settle(300);
		bar.firstButton.performClick(); AppRun.settle(300);
		bar.firstButton.performClick(); AppRun.settle(300);
		System.out.println("HOME AGAIN:\n" + text(bar));
		com.pelvador.widget.DGallery g = find(content, com.pelvador.widget.DGallery.class);
		System.out.println("GALLERY " + g + " " + (g == null ? -1 : g.getAdapter().getCount()));
		SubjectListView subj = find(content, SubjectListView.class);
		subj.getListView().performItemClick(null, 1, 0); AppRun.settle(2000);
		System.out.println("SUBJECT:\n" + text(store.getWindow().getDecorView()));
		bar.firstButton.performClick(); AppRun.settle(300);
		((android.widget.RadioButton) bar.tabGroup.getChildAt(3)).performClick(); AppRun.settle(2000);
		System.out.println("HOT:\n" + text(content));
		main.selectTab(1); AppRun.settle(1500);
		System.out.println("SHELF:\n" + text(main.getWindow().getDecorView()));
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
