/*
 * Walks the online store tab from the app's launch against the local book server. It covers the
 * home banner and subjects, categories and subcategories with paging on scroll, search, book
 * detail with related books and favourites, and resuming from saved history. openStore runs before
 * each test and fills the fields with the main screen, the store tab's decor view and its action
 * bar. The static helpers find views in that tree and read their text, while the instance helpers
 * perform a user action and then wait for the resulting loads.
 */
package com.zallenex.listen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvador.widget.DGallery;
import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import host.AppRun;
import host.WithBookServer;

/** The online store tab, walked from the app's start against the local book server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends WithBookServer {
	/**
	 * Set by openStore before every test; store is the decor view of the tab activity shown when
	 * the app opens.
	 */
	LMainActivity main;
	View store;
	ActionBar bar;

	@Before
	public void openStore() {
		main = AppRun.openApp();
		store = main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		bar = store.findViewById(R.id.actionBar);
	}

	/** The visible view of this type that was added last (the open fragment's). */
	static <T> T shown(View root, Class<T> type, int id) {
		// An invisible view hides its whole subtree, and an id of 0 matches any id. Later matches
		// in child order replace earlier ones, so of two visible SubjectListViews under one
		// parent, the second is returned.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		T found = type.isInstance(root) && (id == 0 || root.getId() == id) ? type.cast(root) : null;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T child = shown(((ViewGroup) root).getChildAt(i), type, id);
			found = child != null ? child : found;
		}
		return found;
	}

	/**
	 * Joins the text of every visible, non-empty TextView in tree order with a newline after each,
	 * which is why assertions look for lines joined by newlines.
	 */
	static String text(View view) {
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(view, sb);
		return sb.toString();
	}

	static List<String> names(NetBookListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((Book) list.getAdapter().getItem(i)).name);
		return names;
	}

	/**
	 * Clicks the row at this position without a row view, then waits for whatever the click loads.
	 */
	void tap(com.seldetia.widget.list.EmptyListView list, int position) {
		list.getListView().performItemClick(null, position, 0);
		AppRun.settle(800);
	}

	void search(String word) {
		// Both the keyword box and the button are looked up among visible views, so this works on
		// whichever search page is currently open.
		shown(store, EditText.class, R.id.search_key).setText(word);
		shown(store, View.class, R.id.search_btn).performClick();
		AppRun.settle(800);
	}

	/** A finger drags the list up until its end shows, as a user scrolls to load more. */
	static void dragToEnd(ListView list) {
		View root = list.getRootView();
		// Measures the tree at 480 by 800 so the list has a height to start the drag from.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		long t = SystemClock.uptimeMillis();
		// The finger starts 5 px above the list's bottom and moves up 100 px every 10 ms for 40
		// steps, 4000 px in all; the layout before each move lets the list scroll and bring its
		// later rows into view.
		int x = 100, y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			root.layout(0, 0, 480, 800);
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 4000, 0));
	}

	@Test
	public void homeShowsBannerSubjectsAndBooksFromServer() {
		assertEquals(3, shown(store, DGallery.class, 0).getAdapter().getCount());
		// A subject's name and description come out of text() as two consecutive lines.
		assertTrue(text(store).contains("睡前故事\n适合睡前收听的童话与寓言。"));
		shown(store, DGallery.class, 0).performItemClick(null, 0, 0); // the first banner: book 1005
		AppRun.settle(800);
		assertTrue(text(store).contains("三国演义\n集数:25 播音员:刘青\n所属分类:评书"));
		bar.firstButton.performClick(); // 返回
		AppRun.settle(300);
		bar.tabGroup.getChildAt(3).performClick(); // 最热
		AppRun.settle(500);
		ViewPager pager = shown(store, ViewPager.class, 0);
		// The fourth button in the tab group selects page index 3 of the pager.
		assertEquals(3, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof NetBookListView) {
				NetBookListView list = (NetBookListView) pager.getChildAt(i);
				// newest first on 最新, most played first on 最热
				assertEquals(list.category.id == -1 ? "爱丽丝漫游奇境" : "三国演义", names(list).get(0));
				assertEquals(20, list.getAdapter().getCount());
			}
		}
	}

	@Test
	public void subjectOpensItsBooks() {
		tap(shown(store, SubjectListView.class, 0), 1);
		assertEquals("睡前故事", bar.titleView.getText());
		assertEquals(List.of("伊索寓言", "丑小鸭", "海的女儿", "卖火柴的小女孩", "小红帽", "白雪公主", "灰姑娘", "狼和七只小山羊"),
				names(shown(store, SubjectBooksView.class, 0)));
	}

	@Test
	public void categoryLeadsToSubCategoriesAndBooksPagedOnScroll() {
		tap(shown(store, LargeListView.class, 0), 2); // 儿童
		assertEquals("儿童", bar.titleView.getText());
		LargeListView small = shown(store, LargeListView.class, 0);
		assertEquals("童话", ((BookType) small.getAdapter().getItem(0)).name);
		tap(small, 0);
		NetBookListView books = shown(store, NetBookListView.class, 0);
		// The first load gives 20 books. Dragging to the end loads the rest, 22 in all with the
		// last at index 21, and the list keeps no footer afterwards.
		assertEquals(20, books.getAdapter().getCount());
		dragToEnd(books.getListView());
		AppRun.settle(800);
		assertEquals(22, books.getAdapter().getCount());
		assertEquals("爱丽丝漫游奇境", names(books).get(21));
		assertEquals(0, books.getListView().getFooterViewsCount());
	}

	@Test
	public void searchFindsMatchingBooksAndShowsEmptyStateForNoMatch() {
		bar.firstButton.performClick(); // 搜索
		AppRun.settle(800);
		// The padded keyword still finds the three titles, so the surrounding spaces do not block
		// a match.
		search(" 公主 ");
		SearchBooksView result = shown(store, SearchBooksView.class, 0);
		assertEquals(List.of("豌豆上的公主", "白雪公主", "长发公主"), names(result));
		search("无此书");
		assertEquals(0, result.getAdapter().getCount());
		// A search with no match leaves the adapter empty, and the empty state names the keyword.
		assertTrue(text(result).contains("没有找到\"无此书\"相关书籍"));
	}

	void openDetailOf(String word) {
		// The first action bar button opens the search page; the first result is then tapped,
		// which opens its detail.
		bar.firstButton.performClick();
		AppRun.settle(800);
		search(word);
		tap(shown(store, SearchBooksView.class, 0), 0);
	}

	@Test
	public void detailShowsInfoAndRelatedBooksAndCollectsIntoFavourites() {
		openDetailOf("豌豆");
		String shownText = text(store);
		assertTrue(shownText, shownText.contains("豌豆上的公主\n集数:3 播音员:李静\n所属分类:儿童"));
		assertTrue(shownText.contains("一粒豌豆试出了真正的公主。"));
		assertTrue(shownText.contains("丑小鸭 (集数:3)\n小红帽 (集数:3)\n白雪公主 (集数:4)\n海的女儿 (集数:4)"));
		// Collecting stores the book in the favourites database and relabels the button; a second
		// click removes it again.
		bar.secondButton.performClick(); // 收藏
		List favourites = App.getInstance().getBookDatabase().getFavourList();
		assertEquals("豌豆上的公主", ((Book) favourites.get(0)).name);
		assertEquals("取消收藏", bar.secondButton.getText());
		bar.secondButton.performClick();
		assertEquals(0, App.getInstance().getBookDatabase().getFavourList().size());
	}

	@Test
	public void collectAfterARelatedBooksDetailActsOnTheShownBook() {
		AppRun.openBookDetail(main, 1006, "隋唐演义");
		ViewGroup related = shown(store, ViewGroup.class, R.id.related_list);
		// Clicks the related entry for 三国演义, opening its detail on top of the detail for book
		// 1006.
		for (int i = 0; i < related.getChildCount(); i++)
			if (text(related.getChildAt(i)).startsWith("三国演义"))
				related.getChildAt(i).performClick();
		AppRun.settle(800);
		assertTrue(text(store).contains("三国演义\n集数:25"));
		bar.firstButton.performClick(); // 返回
		AppRun.settle(300);
		// After returning, the button refers to book 1006 again: collecting stores only 1006, not
		// the related book viewed last.
		assertEquals("收藏", bar.secondButton.getText());
		bar.secondButton.performClick();
		List favourites = App.getInstance().getBookDatabase().getFavourList();
		assertEquals(1, favourites.size());
		assertEquals(1006, ((Book) favourites.get(0)).id);
		assertEquals("取消收藏", bar.secondButton.getText());
		bar.secondButton.performClick();
		assertEquals(0, App.getInstance().getBookDatabase().getFavourList().size());
	}

	@Test
	public void continueListeningResumesTheSavedChapter() {
		HistorySource history = new HistorySource();
		history.sourceType = SourceType.NetBook;
		history.bookId = 1102;
		history.bookName = "海的女儿";
		history.index = 2;
		history.position = 30000;
		// A saved history for book 1102 at chapter index 2 and 30000 ms makes the detail offer to
		// continue; the player started by that button must carry both values in its obj extra.
		App.getInstance().getBookDatabase().saveHistory(history);
		openDetailOf("海的女儿");
		View resume = shown(store, View.class, R.id.continue_button);
		assertEquals("继续播放", ((android.widget.Button) resume).getText());
		resume.performClick();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		HistorySource given = (HistorySource) started.getSerializableExtra("obj");
		assertEquals(2, given.index);
		assertEquals(30000, given.position);
	}
}
