/*
 * Hosts the online catalogue. onCreate adds four header tabs, checks the first and places a
 * HomeFragment in the content layout. The public add methods let fragments open other screens
 * through the inherited showFragment: search, book detail, category list, category books, search
 * results for a tag, and a newest-books list. Back first pops the support fragment back stack and
 * passes the key to the parent activity only when nothing could be popped.
 */
package com.zallenex.listen.ui;

import android.os.Bundle;

import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.model.Subject;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.base.BaseHeadFragmentActivity;
import com.zallenex.listen.widget.bookdetail.BookDetailFragment;
import com.zallenex.listen.widget.bookdetail.BookListFragment;
import com.zallenex.listen.widget.bookdetail.CategoryBooksFragment;
import com.zallenex.listen.widget.bookdetail.CategoryListFragment;
import com.zallenex.listen.widget.bookdetail.HomeFragment;
import com.zallenex.listen.widget.bookdetail.SearchFragment;
import com.zallenex.listen.widget.bookdetail.SearchResultFragment;

public class BookOnlineActivity extends BaseHeadFragmentActivity {

	public final void addSearchFragment() {
		showFragment(new SearchFragment(this, actionBar));
	}

	public final void addCategoryFragment(Book book) {
		showFragment(new BookDetailFragment(this, actionBar, book));
	}

	public final void addRankFragment(Subject subject) {
		showFragment(new CategoryListFragment(this, actionBar, subject));
	}

	public final void addListFragment(BookType type) {
		showFragment(new CategoryBooksFragment(this, actionBar, type));
	}

	public final void addTagFragment(String tag) {
		showFragment(new SearchResultFragment(this, actionBar, tag));
	}

	public final void addNewestFragment(BookType type) {
		showFragment(new BookListFragment(this, actionBar, type));
	}

	HomeFragment homeFragment;

	public void onBackPressed() {
		// popBackStackImmediate returns false when the stack is empty. The key then goes to
		// getParent(), which must be non-null, so this screen is expected to run inside a parent
		// activity.
		if (!getSupportFragmentManager().popBackStackImmediate())
			getParent().onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		boolean isNull = (savedInstanceState == null);
		Logger.verbose(BookOnlineActivity.class,
				"onCreate: savedInstanceState=null ?" + isNull);
		// Passing null instead of savedInstanceState keeps the fragment manager from restoring
		// earlier fragments. Each creation therefore starts again from a new home fragment; the
		// saved state is only logged.
		super.onCreate(null);
		actionBar.addRadioButton(0, "推荐");
		actionBar.addRadioButton(1, "分类");
		actionBar.addRadioButton(2, "最新");
		actionBar.addRadioButton(3, "最热");
		// tab radio button ids start at 9838900
		actionBar.tabGroup.check(9838900);
		homeFragment = new HomeFragment(this, actionBar);
		getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, homeFragment).commit();
	}

}
