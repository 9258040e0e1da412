package com.zallenex.listen.widget;

import android.content.Context;

import com.zallenex.listen.model.BookType;

import java.util.ArrayList;

public final class HotBooksView extends NetBookListView {

	public HotBooksView(Context context) {
		super(context, createHotType());
	}

	/**
	 * Fixed category describing the hot list, with a count starting at 0.
	 */
	private static BookType createHotType() {
		BookType type = new BookType();
		type.id = -2;
		type.name = "最热列表";
		type.type = 1;
		type.count = 0;
		return type;
	}

	@Override
	public final void onDataLoaded(int page, int totalPage, ArrayList items) {
		super.onDataLoaded(page, totalPage, items);
		// The loader is completed only when a page arrived. A null result leaves it as it is.
		if(items != null)
			loader.markNoMoreData();
	}

}
