/*
 * Browses local files one directory per activity start. The directory path travels in the "path"
 * extra and is read back on create, from a new intent, or from saved state. The listing is rebuilt
 * in onResume and onNewIntent: the adapter is cleared, filled with the names BrowserFileFilter
 * accepts, sorted with BrowserFileComparator and redrawn once. Tapping a directory opens it
 * through start, tapping a file plays it, and both the back view and the back key go to the parent
 * path.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.base.BaseHeadActivity;

import java.io.File;
import java.util.ArrayList;

public class BrowserActivity extends BaseHeadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	TextView pathLabel;
	ListView fileListView;
	BrowserListAdapter fileListAdapter;
	String currentPath;

	@Override
	public void onClick(View v) {
		goToParentDirectory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.inflate(this, R.layout.activity_browser, contentFrame);
		
		actionBar.tabGroup.setVisibility(View.GONE);
		
		actionBar.firstButton.setText("返回");
		actionBar.titleView.setVisibility(View.VISIBLE);
		actionBar.titleView.setText("本地资源");
		actionBar.firstButton.setOnClickListener(new BrowserCloseListener(this));

		fileListView = (ListView) findViewById(R.id.file_list);
		pathLabel = (TextView) findViewById(R.id.path_label);
		findViewById(R.id.back).setOnClickListener(this);
		fileListAdapter = new BrowserListAdapter(this, this,
				new ArrayList<String>());
		fileListView.setAdapter(fileListAdapter);
		fileListView.setOnItemClickListener(this);
		AdFreeController.create(this, R.id.adlayout);
		// Precondition: when there is no saved state, the activity must have been launched through
		// start, which puts the "path" extra. Otherwise getExtras() is null and restorePath
		// dereferences it.
		if (savedInstanceState != null) {
			restorePath(savedInstanceState);
		} else {
			restorePath(getIntent().getExtras());
		}

	}

	private void refreshFileList() {
		long start = System.currentTimeMillis();
		// Notification is switched off so that clear, each add and sort do not each redraw the
		// list. The single notifyDataSetChanged below publishes the whole listing and also turns
		// notify-on-change back on.
		fileListAdapter.setNotifyOnChange(false);
		fileListAdapter.clear();
		addFilesToList(new File(currentPath));
		fileListAdapter.sort(new BrowserFileComparator(this));
		fileListAdapter.notifyDataSetChanged();
		long time = System.currentTimeMillis() - start;
		Logger.info("time:" + time + "ms");
	}

	public static void start(Context context, String path) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}

	/**
	 * Adapter items are bare file names, so the full file is rebuilt against currentPath before it
	 * is tested.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String fileName = (String) fileListAdapter.getItem(position);
		File f = new File(currentPath, fileName);
		if (f.isDirectory()) {
			Logger.debug(BrowserActivity.class, "onItemClick:" + f.getPath());
			// A directory opens as a new start of this activity with the child path; currentPath
			// is not changed in place.
			start(this, f.getPath());
		} else {
			LCPlayActivity.startWithTrack(this, f);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (goToParentDirectory()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so restorePath reads the new path and
		// later calls see it too.
		setIntent(intent);
		Logger.debug(BrowserActivity.class, "onNewIntent");
		restorePath(getIntent().getExtras());
		refreshFileList();
	}

	private void restorePath(Bundle state) {
		currentPath = state.getString("path");
		pathLabel.setText(currentPath);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restorePath(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		refreshFileList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is read back in onCreate or in onRestoreInstanceState.
		outState.putString("path", currentPath);
	}

	private void addFilesToList(File f) {
		File[] files = f.listFiles(new BrowserFileFilter(this));
		// listFiles returns null when the path is not a readable directory or an I/O error occurs;
		// the list then stays empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			fileListAdapter.add(file.getName());
		}
	}

	/**
	 * Returns true only when a parent was opened. For example, /sdcard/books opens /sdcard, while
	 * / has a null parent and returns false.
	 */
	private boolean goToParentDirectory() {
		boolean result = false;
		String parent = new File(currentPath).getParent();
		Logger.debug("back:" + parent);
		if (!TextUtils.isEmpty(parent)) {
			BrowserActivity.start(this, parent);
			result = true;
		}
		return result;
	}

}
