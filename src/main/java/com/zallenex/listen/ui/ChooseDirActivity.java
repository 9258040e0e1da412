/*
 * Picks a base directory, one level per activity start. The current path travels in the "path"
 * extra, and the listing is rebuilt on resume and on a new intent from the names
 * ChooseDirFileFilter accepts, sorted by ChooseDirFileComparator. The confirm view stores the
 * current path as the base directory through AppSettings, shows a toast and finishes. The back
 * view and the back key go to the parent path, and tapping an entry opens a directory or plays a
 * file.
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
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.R;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.base.BaseHeadActivity;

import java.io.File;
import java.util.ArrayList;

public class ChooseDirActivity extends BaseHeadActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	TextView pathLabel;
	ListView dirListView;
	ChooseDirListAdapter dirListAdapter;
	String currentPath;

	@Override
	public void onClick(View v) {
		// One listener serves both the back and confirm views, told apart by view id.
		if (v.getId() == R.id.back) {
			goToParentDirectory();
		} else if (v.getId() == R.id.confirm) {
			AppSettings settings = new AppSettings(this);
			// Stores the directory currently displayed, not any tapped list item.
			settings.setBaseDir(currentPath);
			showToast("设置成功，当前路径:" + currentPath);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.inflate(this, R.layout.activity_choosedir, contentFrame);

		actionBar.tabGroup.setVisibility(View.GONE);

		actionBar.firstButton.setText("返回");
		actionBar.titleView.setVisibility(View.VISIBLE);
		actionBar.titleView.setText("路径选择");
		actionBar.firstButton.setOnClickListener(new ChooseDirCloseListener(this));

		dirListView = (ListView) findViewById(R.id.file_list);
		pathLabel = (TextView) findViewById(R.id.path_label);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		dirListAdapter = new ChooseDirListAdapter(this, this, new ArrayList<String>());
		dirListView.setAdapter(dirListAdapter);
		dirListView.setOnItemClickListener(this);
		// Precondition: without saved state, the launch must carry the "path" extra set by start.
		// Otherwise getExtras() is null and restorePath dereferences it.
		if (savedInstanceState != null) {
			restorePath(savedInstanceState);
		} else {
			restorePath(getIntent().getExtras());
		}
	}

	private void addDirsToList(File f) {
		File[] files = f.listFiles(new ChooseDirFileFilter(this));
		// listFiles gives null for an unreadable path or an I/O error, and the list then stays
		// empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			dirListAdapter.add(file.getName());
		}
	}

	private void refreshDirList() {
		long start = System.currentTimeMillis();
		// Notification is paused while clearing, adding and sorting. The final
		// notifyDataSetChanged redraws once and turns notify-on-change back on.
		dirListAdapter.setNotifyOnChange(false);
		dirListAdapter.clear();
		addDirsToList(new File(currentPath));
		dirListAdapter.sort(new ChooseDirFileComparator(this));
		dirListAdapter.notifyDataSetChanged();
		long time = System.currentTimeMillis() - start;
		Logger.info("time:" + time + "ms");
	}

	private void restorePath(Bundle state) {
		currentPath = state.getString("path");
		pathLabel.setText(currentPath);
	}

	public static void start(Context context, String path) {
		Intent intent = new Intent(context, ChooseDirActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}

	/**
	 * Entries that are not directories are handed to the player, so which entries reach that
	 * branch depends on ChooseDirFileFilter.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String fileName = (String) dirListAdapter.getItem(position);
		File f = new File(currentPath, fileName);
		if (f.isDirectory()) {
			Logger.debug(ChooseDirActivity.class, "onItemClick:" + f.getPath());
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
		// Replacing the stored intent lets restorePath read the new "path" extra.
		setIntent(intent);
		Logger.debug(ChooseDirActivity.class, "onNewIntent");
		restorePath(getIntent().getExtras());
		refreshDirList();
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
		refreshDirList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The chosen level survives recreation under this key.
		outState.putString("path", currentPath);
	}

	/**
	 * Returns true only when a parent was started: /sdcard/music starts /sdcard, while / has no
	 * parent and returns false.
	 */
	private boolean goToParentDirectory() {
		boolean result = false;
		String parent = new File(currentPath).getParent();
		Logger.debug("back:" + parent);
		if (!TextUtils.isEmpty(parent)) {
			ChooseDirActivity.start(this, parent);
			result = true;
		}
		return result;
	}

}
