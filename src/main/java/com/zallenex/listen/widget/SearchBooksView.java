/*
 * Network book list driven by a search keyword: search stores the keyword, resets the list and
 * loads page 1, and the request URL carries only the keyword.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.zallenex.listen.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class SearchBooksView extends NetBookListView {
	private Handler handler;
	private String keyword;

	public SearchBooksView(Context context) {
		super(context);
		handler = new Handler();
	}

	@Override
	protected final String buildListUrl(int page, int pageSize) {
		return "http://api.example/json/listen/search_name.jsp?p1="
				+ URLEncoder.encode(keyword);
	}

	@Override
	public final void onDataLoaded(int page, int totalPage, ArrayList items) {
		super.onDataLoaded(page, totalPage, items);
		// A null result shows nothing here; only an empty list gets the not-found message, which
		// includes the keyword.
		if (items != null && items.size() == 0) {
			Drawable drawable = getResources().getDrawable(R.drawable.empty);
			emptyState.showMessage(drawable, "没有找到\"" + keyword + "\"相关书籍");
		}
	}

	public final void search(String keyword) {
		this.keyword = keyword;
		reset();
		loader.loadPage(1, Integer.MAX_VALUE);
	}

	@Override
	protected final ArrayList fetchPage(int page, int pageSize) {
		// The hint goes through the Handler created in the constructor, so it runs on that
		// thread's looper and not on the thread that calls fetchPage.
		handler.post(new SearchHintRunnable(this));
		return super.fetchPage(page, pageSize);
	}
}
