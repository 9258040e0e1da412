/*
 * Builds a four-tab bar at runtime. Each tap starts the matching child activity through the local
 * activity manager and swaps that child's decor view into the content frame. Startup handles the
 * launch intent first: an exit request finishes at once, otherwise a tab is chosen and then the
 * resume, image-mode and shortcut prompts and an update check follow. A back press asks how to
 * leave, based on whether playback or downloads are active.
 */
package com.zallenex.listen;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.AccountManager;
import com.ixvivel.UpdateInfo;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.ui.BookshelfActivity;
import com.zallenex.listen.ui.DownloadManagerActivity;
import com.zallenex.listen.ui.SetActivity;

/**
 * The main screen: hosts the four tab screens as child activities, which hand their back key to
 * it through getParent().onBackPressed().
 */
public class LMainActivity extends ActivityGroup implements View.OnClickListener {
	public static final String ACTION_EXIT = "com.zallenex.listen.ACTION_EXIT";
	/**
	 * Display size in pixels, refreshed on each onCreate; both stay 0 until this screen is first
	 * created.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * The four tab arrays are parallel and indexed by tab position, and tabs is sized from
	 * TAB_TITLES. Index 3 is the settings tab that settingsIcon, the "set" intent extra and the
	 * version flag check all refer to.
	 */
	private static final String[] TAB_TITLES = { "书城", "书架", "下载", "设置" };
	private static final Class<?>[] TAB_CLASSES = { BookOnlineActivity.class,
			BookshelfActivity.class, DownloadManagerActivity.class, SetActivity.class };
	private static final int[] TAB_ICONS = { R.drawable.home_n, R.drawable.history_n,
			R.drawable.downloadmanager_n, R.drawable.set_n };
	private static final int[] TAB_ICONS_SELECTED = { R.drawable.home_f, R.drawable.history_f,
			R.drawable.downloadmanager_f, R.drawable.set_f };

	AppSettings settings;
	ImageView settingsIcon;
	private FrameLayout container;
	private View[] tabs = new View[TAB_TITLES.length];
	/**
	 * Stays -1 until the first selectTab; handleIntent then falls back to tab 0.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		settings = App.getInstance().getSettings();
		container = (FrameLayout) findViewById(R.id.tabcontent);
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.tabbar);
		for (int i = 0; i < tabs.length; i++) {
			View tab = View.inflate(this, R.layout.tabspec_item, null);
			((TextView) tab.findViewById(R.id.tab_title)).setText(TAB_TITLES[i]);
			// onClick casts this boxed index back to Integer.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tabs[i] = tab;
		}
		settingsIcon = (ImageView) tabs[3].findViewById(R.id.tab_icon);
		// An exit intent returns before any prompt or update check is started.
		if (handleIntent(getIntent())) {
			return;
		}
		showStartDialogs();
		AccountManager.getInstance(this).checkUpdate(this, new UpdateResultListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see this intent and not the launch one.
		setIntent(intent);
		handleIntent(intent);
	}

	/** Selects the tab the intent asks for; returns true when it asked to exit. */
	private boolean handleIntent(Intent intent) {
		if (ACTION_EXIT.equals(intent.getAction())) {
			exit();
			return true;
		}
		// A "set" extra picks tab 3. Any other intent keeps the current tab, or tab 0 on the first
		// call, so reopening the app leaves the shown tab in place.
		selectTab("set".equals(intent.getStringExtra("tab")) ? 3 : (currentTab < 0 ? 0 : currentTab));
		return false;
	}

	@Override
	public void onClick(View view) {
		selectTab((Integer) view.getTag());
	}

	public void selectTab(int index) {
		Intent intent = new Intent(this, TAB_CLASSES[index]);
		// The class's simple name is the child id, so each tab class has one entry in the local
		// activity manager.
		View content = getLocalActivityManager().startActivity(TAB_CLASSES[index].getSimpleName(), intent).getDecorView();
		container.removeAllViews();
		container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		currentTab = index;
		for (int i = 0; i < tabs.length; i++) {
			boolean selected = i == index;
			tabs[i].setSelected(selected);
			// While the version flag is set, the settings tab icon is not replaced, though its
			// selected state still changes.
			if (i != 3 || !settings.isVersionFlagged()) {
				((ImageView) tabs[i].findViewById(R.id.tab_icon)).setImageResource(selected ? TAB_ICONS_SELECTED[i] : TAB_ICONS[i]);
			}
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Each prompt is decided on its own, so up to three dialogs can open together.
	 */
	private void showStartDialogs() {
		// The history lookup runs only when the continue setting is on; with no history there is
		// no resume prompt.
		HistorySource latest = settings.isGoon() ? App.getInstance().getBookDatabase().getLatestHistory() : null;
		if (latest != null) {
			CheckBox box = new CheckBox(this);
			box.setText("不再提示");
			new AlertDialog.Builder(this).setTitle("继续收听")
					.setMessage("是否继续收听《" + latest.bookName + "》" + latest.fileName + "？")
					.setView(box)
					.setPositiveButton("继续收听", new PlayClickListener(this, box, latest))
					.setNegativeButton("取消", new CheckBoxClickListener(this, box)).show();
		}
		if (settings.isNoImage() && !isWifiConnected()) {
			new AlertDialog.Builder(this).setTitle("图片模式")
					.setMessage("当前不是WIFI网络，是否显示图片？")
					.setPositiveButton("显示图片", new SetFlagClickListener(this))
					.setNegativeButton("无图模式", new ClearFlagClickListener(this)).show();
		}
		// The flag defaults to true and is cleared before the dialog opens, so the shortcut prompt
		// appears at most once, whatever button is pressed.
		if (settings.getBoolean("shortcut", true)) {
			settings.putBoolean("shortcut", false);
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否创建桌面快捷方式？")
					.setPositiveButton("创建", new ShortcutClickListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

	private boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@Override
	public void onBackPressed() {
		// The playing and downloading states pick one of four dialog setups on the same builder,
		// which is shown once at the end.
		boolean playing = PlayService.isActive();
		boolean downloading = App.getInstance().isDownloading();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (playing && downloading) {
			builder.setTitle("请选择操作").setMessage("正在播放和下载，是否全部停止？")
					.setPositiveButton("全部停止并退出", new ExitAllClickListener(this))
					.setNeutralButton("后台运行", new FinishClickListener(this))
					.setNegativeButton("取消", null);
		} else if (playing) {
			builder.setTitle("请选择操作").setMessage("正在播放，是否停止播放？")
					.setPositiveButton("停止播放并退出", new StopPlayClickListener(this))
					.setNeutralButton("后台播放", new ExitClickListener(this))
					.setNegativeButton("取消", null);
		} else if (downloading) {
			builder.setTitle("请选择操作").setMessage("正在下载，是否停止下载？")
					.setPositiveButton("停止下载并退出", new StopDownloadClickListener(this))
					.setNeutralButton("后台下载", new QuitClickListener(this))
					.setNegativeButton("取消", null);
		} else {
			// With nothing running, ExitDialogCallback fills in the builder before it is shown
			// below.
			new ExitDialogCallback(this, builder).onSelectionChanged(false);
		}
		builder.show();
	}

	/** Leaves the app: finishes this screen and its tabs; playback and downloads go on. */
	public void exit() {
		finish();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	static void showUpdateDialog(LMainActivity activity, UpdateInfo info) {
		new AlertDialog.Builder(activity).setTitle("发现新版本")
				.setMessage("发现新版本" + info.version + "，是否下载更新？")
				.setPositiveButton("立即更新", new DownloadUpdateClickListener(activity, info, activity.getApplicationContext()))
				.setNegativeButton("以后再说", new UpdateConfirmListener(activity, info)).show();
	}

	static void addShortcut(Context context, Intent intent, String name) {
		ShortcutManager manager = context.getSystemService(ShortcutManager.class);
		// Without the service or pin support the request is skipped silently. The name serves as
		// both the shortcut id and its label, and no callback is passed for the result.
		if (manager != null && manager.isRequestPinShortcutSupported()) {
			manager.requestPinShortcut(new ShortcutInfo.Builder(context, name).setShortLabel(name)
					.setIcon(Icon.createWithResource(context, R.drawable.icon)).setIntent(intent).build(), null);
		}
	}
}
