/*
 * Checks how the store behaves when its server is unreachable or answers with HTML instead of
 * JSON. Lists show their error layout rather than an empty result, and a failed book detail offers
 * a retry that works once the real server is back. Each test drives a StoreTest instance directly
 * for its helpers and starts or stops BookServer on port 80 itself.
 */
package com.zallenex.listen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;

import bookserver.BookServer;
import host.AppRun;

/** The store's lists and detail when the book server is gone or answers with no JSON. */
@RunWith(RobolectricTestRunner.class)
public class StoreErrorTest {

	@Before
	public void forgetCachedAnswers() {
		// Clears cached server answers so that data loaded in an earlier test cannot hide the
		// failure.
		CacheManager.getInstance().clear();
	}

	static View errorView(com.seldetia.widget.list.EmptyListView list) {
		return list.getEmptyState().getView().findViewById(R.id.errorLayout);
	}

	@Test
	public void noNetworkShowsErrorStateAndRetryLoads() throws Exception {
		StoreTest page = new StoreTest();
		page.openStore(); // no server
		SubjectListView subjects = StoreTest.shown(page.store, SubjectListView.class, 0);
		assertTrue(errorView(subjects).isShown());
		assertEquals(0, subjects.getAdapter().getCount());
		BookServer server = BookServer.start(80);
		try {
			// Once the server is up, the error layout's refresh button reloads the subjects: two
			// arrive and the error layout hides.
			errorView(subjects).findViewById(R.id.refresh).performClick();
			AppRun.settle(800);
			assertEquals(2, subjects.getAdapter().getCount());
			assertFalse(errorView(subjects).isShown());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unparseableAnswerShowsErrorNotEmptyAndDetailOffersRetry() throws Exception {
		BookServer server = BookServer.start(80);
		StoreTest page = new StoreTest();
		page.openStore();
		server.stop();
		// Binds a plain HTTP server to the book server's address and port, answering every path
		// with an HTML page and status 200, so requests succeed but the answers cannot be parsed
		// as JSON.
		HttpServer junk = HttpServer.create(new InetSocketAddress(System.getProperty("bookserver.address", "127.0.0.1"), 80), 0);
		junk.createContext("/", exchange -> {
			byte[] body = "<html>busy</html>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		junk.start();
		try {
			page.bar.firstButton.performClick();
			AppRun.settle(800);
			page.search("公主");
			SearchBooksView result = StoreTest.shown(page.store, SearchBooksView.class, 0);
			assertTrue(errorView(result).isShown());
			assertFalse(StoreTest.text(result).contains("没有找到"));
			page.bar.firstButton.performClick(); // back to the search page's hot list
			AppRun.settle(500);
			page.tap(StoreTest.shown(page.store, HotBooksView.class, 0), 0);
			assertTrue(StoreTest.text(page.store).contains("获取数据失败"));
			assertFalse(page.bar.secondButton.isEnabled());
			// The failed detail shows a dialog; the junk server is swapped for the real one before
			// its positive button is pressed, so the retry loads the category line.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			junk.stop(0);
			server = BookServer.start(80);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重试
			AppRun.settle(800);
			assertTrue(StoreTest.text(page.store).contains("所属分类:评书"));
		} finally {
			junk.stop(0);
			server.stop();
		}
	}
}
