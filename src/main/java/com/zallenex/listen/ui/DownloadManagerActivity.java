/*
 * Download manager screen with two pager pages kept in step with two header tabs. Page 0 is the
 * downloaded-books panel under a red label showing the current base directory. Page 1 is the
 * in-progress list wrapped by BookDownloadList. As a download observer, it refreshes the
 * in-progress list on every refresh request and on resume, and it activates or deactivates the
 * panel as page 0 is selected or left. A recommendation overlay is added when the account enables
 * it, and selectDownloadingTab switches to page 1.
 */
package com.zallenex.listen.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.ViewPagerAdapter;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.widget.DownloadedBooksPanel;
import com.ixvivel.AccountManager;
import com.pelvador.adjust.BookDownloadList;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends BaseDownloadActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	ViewPager pager;
	DownloadedBooksPanel downloadListFragment;
	TextView pathLabel;
	BookDownloadList listHolder;

	/**
	 * Back always goes to the parent activity, so this screen must run embedded in one.
	 */
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	/**
	 * Subtracting the base id gives the page index, for example 9838901 - 9838900 = 1, the
	 * in-progress list.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// tab radio button ids start at 9838900
		pager.setCurrentItem(checkedId - 9838900);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		contentFrame.addView(pager, params);
		actionBar.addRadioButton(0, "已下载");
		actionBar.addRadioButton(1, "下载中");
		actionBar.tabGroup.setVisibility(View.VISIBLE);
		// The first tab is checked before the tab listener is attached, so the pager is not moved
		// here.
		actionBar.tabGroup.check(9838900);
		downloadListFragment = new DownloadedBooksPanel(this, actionBar);
		LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		pathLabel = new TextView(this);
		pathLabel.setTextColor(Color.RED);
		pathLabel.setPadding(2, 2, 2, 2);
		// The label takes only its text height; the panel gets weight 1 and fills the rest of page
		// 0.
		wrapper.addView(pathLabel, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		wrapper.addView(downloadListFragment, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1));
		// The inflated layout is exposed as rootView and becomes page 1.
		listHolder = new BookDownloadList(View.inflate(this, R.layout.element_download_list, null));
		List<View> pagers = new ArrayList<View>();
		pagers.add(wrapper);
		pagers.add(listHolder.rootView);

		ViewPagerAdapter adapter = new ViewPagerAdapter(pagers);
		// The panel itself is registered for the activity lifecycle; the pager shows its wrapper as page 0.
		addListener(downloadListFragment);
		pager.setAdapter(adapter);
		actionBar.tabGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		// onPageSelected does not fire for the initial page, so the panel on page 0 is activated
		// directly.
		downloadListFragment.activate();
		if (getWindow().getDecorView() instanceof FrameLayout
				&& AccountManager.getInstance(this).isRecommendEnabled()) {
			// The overlay is laid over the whole window through the decor view; the instanceof
			// test above guards this cast.
			FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
			RelativeLayout rv = new RelativeLayout(this);
			decorView.addView(rv, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			TextView bt = new TextView(this);
			bt.setTextColor(0xffff6633);
			bt.setText("应\n用\n推\n荐");
			bt.setGravity(Gravity.CENTER_HORIZONTAL);
			bt.setBackgroundResource(R.drawable.bg_online);
			bt.setOnClickListener(new DownloadManagerClickListener(this));
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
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

	public void onPageSelected(int position) {
		// Only the downloaded panel is activated or deactivated; the downloading list is refreshed
		// in onRefresh.
		actionBar.tabGroup.check(9838900 + position);
		if (position == 0) {
			downloadListFragment.activate();
		} else if (position == 1) {
			downloadListFragment.deactivate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(DownloadManagerActivity.class, "onPause");
	}

	@Override
	public void onRefresh() {
		listHolder.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label is re-read on every resume, so a base directory changed elsewhere shows when
		// the user returns.
		listHolder.refresh();
		Logger.debug(DownloadManagerActivity.class, "onResume");
		pathLabel.setText("当前路径:" + App.getInstance().getSettings().getBaseDir());
	}

	public final void selectDownloadingTab() {
		// 9838901 is the second tab. Checking it fires onCheckedChanged, which moves the pager to
		// page 1.
		actionBar.tabGroup.check(9838901);
	}
}
