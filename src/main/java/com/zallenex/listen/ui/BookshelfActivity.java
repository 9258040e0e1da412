/*
 * Shows the bookshelf as a two-page ViewPager, play history on page 0 and favourites on page 1,
 * kept in step with two header tabs. Checking a tab moves the pager. Selecting a page checks the
 * matching tab, activates that page's view and deactivates the other. Both views are added as
 * activity listeners before paging starts. When the decor view is a FrameLayout and the account
 * enables recommendations, a vertical text button is overlaid at the left edge of the window.
 */
package com.zallenex.listen.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.ViewPagerAdapter;
import com.zallenex.listen.ui.base.BaseHeadActivity;
import com.zallenex.listen.widget.FavoritesView;
import com.zallenex.listen.widget.PlayHistoryView;
import com.ixvivel.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class BookshelfActivity extends BaseHeadActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	ViewPager pager;
	PlayHistoryView historyFragment;
	FavoritesView favoritesFragment;

	public void onBackPressed() {
		getParent().onBackPressed();
	}

	/**
	 * The tab id minus the base gives the page index; for example, 9838901 selects page 1,
	 * favourites. setCurrentItem then fires onPageSelected, which checks the same tab again, but
	 * RadioGroup.check ignores an id that is already checked, so the two listeners do not loop.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// tab radio button ids start at 9838900
		pager.setCurrentItem(checkedId - 9838900);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.firstButton.setText("管理");
		
		pager = new ViewPager(this);
		FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		contentFrame.addView(pager,params);
		actionBar.addRadioButton(0, "记录");
		actionBar.addRadioButton(1, "收藏");
		actionBar.tabGroup.setVisibility(View.VISIBLE);
		// The first tab is checked before the tab listener is attached below, so this does not
		// reach onCheckedChanged or move the pager.
		actionBar.tabGroup.check(9838900);
		favoritesFragment = new FavoritesView(this, actionBar);
		historyFragment = new PlayHistoryView(this, actionBar);
		// Both views are registered for the activity lifecycle before entering the pager; the pager order below
		// (history, then favorites) must match tab indexes 0 and 1.
		addListener(favoritesFragment);
		addListener(historyFragment);
		List<View> pagers = new ArrayList<View>();
		pagers.add(historyFragment);
		pagers.add(favoritesFragment);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pagers);
		pager.setAdapter(adapter);
		// Page 0 is shown first and onPageSelected does not fire for the initial page, so history
		// is activated directly here.
		historyFragment.activate();
		actionBar.tabGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		 // The overlay goes into the window's decor view rather than contentFrame, so it floats
		 // over the whole screen, header included. The instanceof test guards the cast below.
		 if (getWindow().getDecorView() instanceof FrameLayout
					&&AccountManager.getInstance(this).isRecommendEnabled()) {
				FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
				RelativeLayout rv =new RelativeLayout(this);
				decorView.addView(rv,
						new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
				
				TextView bt = new TextView(this);
				bt.setTextColor(0xffff6633);
				bt.setText("应\n用\n推\n荐");
				bt.setGravity(Gravity.CENTER_HORIZONTAL);
				bt.setBackgroundResource(R.drawable.bg_online);
				bt.setOnClickListener(new BookshelfClickListener(this));
				RelativeLayout.LayoutParams rp=	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				rv.addView(bt, rp);
			}
		

	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps exactly one page view active: page 1 activates favourites and deactivates history, and
	 * page 0 does the reverse.
	 */
	public void onPageSelected(int position) {
		actionBar.tabGroup.check(9838900 + position);
		if (position == 0) {
			historyFragment.activate();
			favoritesFragment.deactivate();
		} else if (position == 1) {
			favoritesFragment.activate();
			historyFragment.deactivate();
		}
	}
}
