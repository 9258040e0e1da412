/*
 * Builds the settings screen once in onCreate by inflating grouped rows into one vertical
 * container, each row tagged with a string key that later drives its behaviour. Icon and link rows
 * send clicks to onClick, which branches on the tag. Toggle rows send changes to onCheckedChanged,
 * which stores the tag as a boolean key in AppSettings. refreshState re-reads settings to update
 * the version row, download path, shake-level row and the visibility of the points-related groups;
 * it runs at the end of onCreate, on every resume and after several changes. onResume registers a
 * tick receiver and requests the point balance, and onPause unregisters that receiver.
 */
package com.zallenex.listen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galritra.download.DownloadManager;
import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.App;
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.sign.PositionCheckListener;
import com.zallenex.listen.ui.base.BaseHeadActivity;
import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;
import com.stats.event.StatService;
import com.yang.listen.backup.CoverCacheCleaner;
import com.yang.listen.backup.ListenBackupTask;
import com.yang.listen.backup.LoadingDialogFactory;
import com.pelvador.a.PrefStore;

/**
 * Serves three listener roles: click listener for icon and link rows, checked listener for toggle
 * rows, and PositionCheckListener for the daily sign-in result.
 */
public class SetActivity extends BaseHeadActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PositionCheckListener {
	/**
	 * The action string is passed into each backup task, and backupHandler compares msg.obj
	 * against it to choose backup or restore wording.
	 */
	private final String storeAction = "store";
	private final String restoreAction = "restore";
	Activity hostActivity;
	LinearLayout settingsContainer;
	AppSettings appSettings;
	/**
	 * Point balance shown on the header button by refreshPoints and handed to each backup or
	 * restore task; it is 0 until assigned.
	 */
	int points;
	private ListenBackupTask dataTask;
	ViewGroup rootGroup;
	Dialog progressDialog;
	TextView updateTitleView, updateStatusView;
	View downloadDirRow;
	ViewGroup appGroup, signGroup, freeGroup;

	/**
	 * Static, so the channel link survives across instances; the "linkTo" click reads it rather
	 * than the row.
	 */
	public static String linkUrl = "";
	TextView cacheSizeView;

	long cacheSize = 0;
	
	CheckBox sleepModeCheck = null;
	PrefStore preferences = null;
	
	/**
	 * Only message code 395 is used on this handler; every send first checks hasMessages, so at
	 * most one is queued, and onDestroy removes it.
	 */
	Handler sleepHandler = new CheckboxRefreshHandler(this);

	EditText inputView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any row is built, because the sleep-mode checkbox and buildCheckRow rows
		// read their initial state from it.
		preferences = new PrefStore(this);
		
		// The sleep-rule row's click handler uses sleepTimerDialog, so it must exist before any row
		// can be clicked.
		sleepTimerDialog = new SettingsSleepTimerDialog(this, this);

		hostActivity = this;
		// 设置头部显示
		actionBar.titleView.setText("设置");
		actionBar.titleView.setVisibility(View.VISIBLE);

		actionBar.firstButton.setText("返回");

		// Inflates into the base class's contentFrame and attaches to it, so the returned group is
		// the frame, not the layout root.
		rootGroup = (ViewGroup) View.inflate(this, R.layout.setting_layout, contentFrame);

		appSettings = new AppSettings(this.hostActivity);

		// Must be looked up before addSpacer or any group is added, since every row group goes
		// into this container.
		settingsContainer = (LinearLayout) findViewById(R.id.main_set_idv_container);

		Drawable rightIcon = hostActivity.getResources().getDrawable(
				R.drawable.item_right_arrow);

		addSpacer();
		// 渠道对应的链接与图标
		String umengName = readMetaData("UMENG_CHANNEL");
		if (!TextUtils.isEmpty(umengName)) {
			int linkCat = hostActivity.getResources().getIdentifier(umengName,
					"array", hostActivity.getPackageName());
			int imgId = hostActivity.getResources().getIdentifier(umengName,
					"drawable", hostActivity.getPackageName());
			if (linkCat != 0) {
				ViewGroup linkGroup = newRowGroup();
				String[] linkInfo = hostActivity.getResources()
						.getStringArray(linkCat);
				// A literal "&amp;" in the stored link is turned back into "&" so the query
				// parameters reach the browser intact.
				linkUrl = linkInfo[0].replace("&amp;", "&");
				Log.w("TAG", linkUrl);
				if (imgId == 0) {
					linkGroup.addView(buildLinkRow("linkTo", linkInfo[1],
							linkInfo[2], null));
				} else {
					linkGroup.addView(buildLinkRow("linkTo", linkInfo[1],
							linkInfo[2], hostActivity.getResources()
									.getDrawable(imgId)));
				}
				settingsContainer.addView(linkGroup);
				addSpacer();
			}
		}

		// Kept as fields, like signGroup and freeGroup, so refreshState can show or hide them
		// together.
		appGroup = newRowGroup();
		getResources().getDrawable(R.drawable.ic_set_app);
		appGroup.addView(buildIconRow("app", "热门免费应用推荐",
				"免费下载实用热门软件装备您的手机", rightIcon));
		settingsContainer.addView(appGroup);
		addSpacer();

		signGroup = newRowGroup();
		getResources().getDrawable(R.drawable.ic_set_sign);
		signGroup.addView(buildIconRow("sign", "每日签到送积分",
				"每日签到可送1积分，连续签到10天送2积分", rightIcon));
		settingsContainer.addView(signGroup);
		addSpacer();

		ViewGroup playGroup = newRowGroup();
		settingsContainer.addView(playGroup);
		getResources().getDrawable(R.drawable.ic_set_request);
		playGroup.addView(buildIconRow("request", "免费求书",
				"将您需要收听的书籍提交给编辑", rightIcon));

		getResources().getDrawable(R.drawable.ic_set_request);
		// Built by hand instead of with buildCheckRow because its state comes from
		// preferences.openKey and it needs its own listener; the row is hidden straight after it
		// is added.
		View sleepRow = ((LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.setting_titlebar, null, false);
		((ImageView) sleepRow.findViewById(R.id.setting_titlebar_arrow))
				.setVisibility(View.GONE);
		((TextView) sleepRow.findViewById(R.id.idv_main_set_txt_title))
				.setText("睡眠模式");
		((TextView) sleepRow.findViewById(R.id.idv_main_set_txt_sub))
				.setText("睡眠模式可自动关闭软件");
		sleepModeCheck = (CheckBox) sleepRow.findViewById(R.id.setting_titlebar_checkbox);
		sleepModeCheck.setTag("sleepMode");
		sleepModeCheck.setChecked(preferences.getBoolean(preferences.openKey, false));

		// Attached after setChecked, so restoring the saved state sends no sleep check. The
		// listener itself stores nothing; it notifies PlayService, refreshes, and queues message
		// 395.
		sleepModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PlayService.sendSleepCheck(hostActivity);
				refreshState();
				if (!sleepHandler.hasMessages(395)) {
					sleepHandler.sendEmptyMessage(395);
				}
			}
		});
		playGroup.addView(sleepRow);
		sleepRow.setVisibility(View.GONE);

		getResources().getDrawable(R.drawable.ic_set_request);
		View sleepTimeRow = ((LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.main_set_item, null, false);
		((ImageView) sleepTimeRow.findViewById(R.id.setting_titlebar_arrow))
				.setVisibility(View.GONE);
		((TextView) sleepTimeRow.findViewById(R.id.idv_main_set_txt_title))
				.setText("睡眠模式设置");
		((TextView) sleepTimeRow.findViewById(R.id.idv_main_set_txt_sub))
				.setText("请设置睡眠模式的规则");
		ImageView sleepTimeIcon = (ImageView) sleepTimeRow
				.findViewById(R.id.idv_main_set_icon);
		if (rightIcon == null) {
			sleepTimeIcon.setVisibility(View.GONE);
		} else {
			sleepTimeIcon.setImageDrawable(rightIcon);
		}
		// This row has no tag and its own listener, so clicks never pass through the activity's
		// onClick.
		sleepTimeRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sleepTimerDialog.show();
			}
		});
		playGroup.addView(sleepTimeRow);

		getResources().getDrawable(R.drawable.ic_set_play);
		// Defaults apply only when AppSettings has no stored value under the tag key.
		playGroup.addView(buildToggleRow("isloop", "自动播放", "自动播放下一集",
				true));
		getResources().getDrawable(R.drawable.ic_set_shake);
		playGroup.addView(buildToggleRow("keyShakeOpen", "摇晃切换下一集",
				"摇晃手机切换下一集", appSettings.isShakeOpen()));

		getResources().getDrawable(R.drawable.ic_set_shake);
		playGroup.addView(buildIconRow("keyShakeLevel", "摇晃灵敏度",
				"当前灵敏度为", rightIcon));
		getResources().getDrawable(R.drawable.ic_set_folder);
		// Kept as a field so refreshState can rewrite the path text, for example after returning
		// from ChooseDirActivity.
		downloadDirRow = buildIconRow("keyBaseDir", "下载路径",
				"当前路径为:" + appSettings.getBaseDir(), rightIcon);
		playGroup.addView(downloadDirRow);

		getResources().getDrawable(R.drawable.ic_set_play);
		playGroup.addView(buildToggleRow("keyGoon", "播放上次历史记录",
				"播放上次历史记录", false));
		getResources().getDrawable(R.drawable.ic_set_wifi);
		playGroup.addView(buildIconRow("userNetType", "WIFI网络类型",
				"设置以获得更流畅的听书体验", rightIcon));
		getResources().getDrawable(R.drawable.ic_set_image);
		playGroup.addView(buildToggleRow("noImage", "GPRS无图模式",
				"GPRS网络不显示封面", false));

		getResources().getDrawable(R.drawable.ic_set_share);
		playGroup.addView(buildIconRow("beifen", "备份用户数据", "备份听书记录、下载记录等",
				rightIcon));
		getResources().getDrawable(R.drawable.ic_set_star);
		playGroup.addView(buildIconRow("huifu", "恢复用户数据", "恢复听书记录、下载记录等",
				rightIcon));

		getResources().getDrawable(R.drawable.ic_set_star);
		// Starts with a placeholder subtitle that is replaced at once; the cache size is read only
		// here, at creation.
		View cacheRow = buildIconRow("clearhc", "清除图片缓存", "共有图片缓存0MB", rightIcon);
		cacheSizeView = (TextView) cacheRow.findViewById(R.id.idv_main_set_txt_sub);
		new CoverCacheCleaner(hostActivity);
		cacheSize = CoverCacheCleaner.getCoverCacheSize();
		cacheSizeView.setText("共有图片缓存" + formatSize(cacheSize));
		playGroup.addView(cacheRow);
		getResources().getDrawable(R.drawable.ic_set_play);
		// Check rows store their state in PrefStore rather than AppSettings, with true as the
		// default.
		playGroup.addView(buildCheckRow("autopause", "拔出耳机自动暂停", "拔出耳机自动暂停听书"));
		getResources().getDrawable(R.drawable.ic_set_play);
		playGroup.addView(buildCheckRow("opensuo", "开启锁屏听书", "锁屏界面可以控制听书"));

		addSpacer();

		freeGroup = newRowGroup();
		getResources().getDrawable(R.drawable.ic_set_offers);
		freeGroup.addView(buildIconRow("showoffers", "免费获取积分",
				"安装免费使用软件赚取积分", rightIcon));

		// Checked only at creation; refreshState may still hide the whole freeGroup when points
		// are disabled.
		if (!AccountManager.getInstance(this).isAdFree()) {
			getResources().getDrawable(R.drawable.ic_set_star);
			freeGroup.addView(buildIconRow("free", "去广告", "去除烦人的广告显示("
					+ AdFreeController.POINTS_NEEDED + "积分)", null));
		}

		settingsContainer.addView(freeGroup);

		addSpacer();

		ViewGroup miscGroup = newRowGroup();
		getResources().getDrawable(R.drawable.ic_set_share);
		miscGroup.addView(buildIconRow("shareFriend", "分享好友", "将软件分享给好友使用",
				rightIcon));
		getResources().getDrawable(R.drawable.ic_set_star);
		miscGroup.addView(buildIconRow("rate", "给我们好评吧",
				"如果您觉得软件好用，请给我们好评吧", rightIcon));

		// 版本更新状态
		getResources().getDrawable(R.drawable.ic_set_update);
		// Title and subtitle views are kept so refreshState and the "update" click can change the
		// alert icon and status text.
		View updateRow = buildIconRow("update", "检测更新",
				"检测是否有较新版本", null);
		updateTitleView = (TextView) updateRow
				.findViewById(R.id.idv_main_set_txt_title);
		updateStatusView = (TextView) updateRow
				.findViewById(R.id.idv_main_set_txt_sub);
		miscGroup.addView(updateRow);

		getResources().getDrawable(R.drawable.ic_set_feedback);
		miscGroup.addView(buildIconRow("feedback", "建议反馈", "欢迎您的反馈与建议",
				rightIcon));
		getResources().getDrawable(R.drawable.ic_set_about);
		miscGroup.addView(buildIconRow("aboutus", "关于我们", "关于"
				+ getString(R.string.listen_app_name) + getVersionName(),
				rightIcon));
		settingsContainer.addView(miscGroup);
		addSpacer();
		// Must come after all rows exist, because refreshState reaches into updateTitleView,
		// downloadDirRow, the "keyShakeLevel" row and the three groups.
		refreshState();
		if (!sleepHandler.hasMessages(395)) {
			sleepHandler.sendEmptyMessage(395);
		}
	}

	/**
	 * Uses the platform formatter for a readable size such as "1.5 MB"; depending on platform
	 * version the unit base is 1000 or 1024.
	 */
	String formatSize(long size) {
		return Formatter.formatFileSize(hostActivity, size);
	}

	@Override
	public void onClick(View view) {
		// Every row built with this activity as listener carries a String tag. The "set" check
		// stands apart from the else-if chain below.
		String tag = (String) view.getTag();

		if ("set".equals(tag)) {
			Intent intent = new Intent(hostActivity, SetActivity.class);
			hostActivity.startActivity(intent);
		}

		if ("autostop".equals(tag)) {
			PlayService.sendSleepCheck(hostActivity);

		} else if ("sleeptime".equals(tag)) {
			// Stored in minutes and split for the picker; for example 95 opens at hour 1, minute
			// 35.
			int sleepTime = appSettings.getSleepTime();

			boolean is24Hour = true;
			TimePickerDialog mTimePicker = new TimePickerDialog(hostActivity,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Turns the picked time into minutes: 1:35 gives 60 + 35 = 95, and
							// 0:45 gives just 45.
							int duration = 0;
							if (hourOfDay > 0) {
								duration += 60 * hourOfDay;
							}
							duration += minute;
							AppSettings appSettings = new AppSettings(
									hostActivity);
							appSettings.setSleepTime(duration);
							// PlayService reads the absolute time, so the duration counts from now.
							appSettings.setAutoSleepTime(System.currentTimeMillis() + duration * 60 * 1000L);
							refreshState();
							PlayService.sendSleepCheck(hostActivity);
						}
					}, sleepTime / 60, sleepTime % 60, is24Hour);
			mTimePicker.setTitle("睡眠设定(小时/分钟)");
			mTimePicker.show();
		} else if ("showoffers".equals(tag)) {
			AccountManager.getInstance(hostActivity).showOffers(hostActivity, true);
		} else if ("free".equals(tag)) {
			// Already ad-free accounts get a toast and return before any points request.
			if (AdFreeController.isFree(hostActivity)) {
				showToast("您已经成功去除广告");
				return;
			}
			PointsManager.getInstance(hostActivity).requestPoints(
					new SetActivityCallback(SetActivity.this));

		} else if ("update".equals(tag)) {
			showToast("正在检查新版本...");
			// The stored update flag and the alert icon are cleared at once, so a later
			// refreshState will not re-add the icon.
			AccountManager.getInstance(hostActivity).checkUpdate(hostActivity,
					new UpdateCheckCallback(SetActivity.this));
			appSettings.putBoolean("tagUpdate", false);
			updateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if ("feedback".equals(tag)) {
			com.feedback.FeedbackAgent.startFeedback(hostActivity);
		} else if ("aboutus".equals(tag)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);

			builder.setTitle("安卓听书" + getVersionName());
			builder.setMessage("安卓听书用户QQ群\n超级群1:100000001(已满)\n超级群2:100000002\n"
					+ "安卓听书是安卓平台上的听书软件，拥有丰富的听书资源(资源仍在不断更新中)，其主要功能包括免费在线听书与免费下载听书文件至本地！除了这两大基本功能安卓听书还拥有其他人性化选项，例如记录播放历史，下载分类(更有效管理下载文件)，读取本地听书文件，自动播放与自动休眠等功能！让你随时随地享受遨游书海的乐趣！");
			builder.setNegativeButton("返回", null);
			builder.show();

		} else if ("qq.app".equals(tag)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://app.qq.com/g/s?aid=index&g_f=990424"));
			hostActivity.startActivity(intent);
		} else if ("request".equals(tag)) {
			Intent intent = new Intent(hostActivity, RequestBook.class);
			hostActivity.startActivity(intent);
		} else if ("userNetType".equals(tag)) {
			AlertDialog.Builder setNetTypeID = new AlertDialog.Builder(
					this.hostActivity);
			setNetTypeID.setTitle("网络设置");
			// The current network type is used as the preselected index into the array.
			setNetTypeID.setSingleChoiceItems(R.array.user_net_type_array,
					appSettings.getUserNetType(), new SettingChoiceListener(
							SetActivity.this));
			setNetTypeID.show();

		} else if ("linkTo".equals(tag)) {

			// Wrapped in try so a link that no app can open does not crash the screen; the failure
			// is silently ignored.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(linkUrl));
			try {
				hostActivity.startActivity(intent);
			} catch (Exception e) {

			}
		} else if ("shareFriend".equals(tag)) {// 分享好友
			Context context = SetActivity.this.hostActivity;
			String text = "还在用手机看书吗？那你已经OUT了，现在都是直接用手机来听书啦！我现在正在用这款听书软件，非常不错！下载地址："
					+ appSettings.getDownloadLink();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "软件分享");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// FLAG_ACTIVITY_NEW_TASK is set so the chooser can start from the context held in
			// hostActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, "分享"));

		} else if ("sign".equals(tag)) {//每日签到
			App app = App.getInstance();
			app.getLoginHelper().startSign(SetActivity.this);
		} else if ("rate".equals(tag)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ this.hostActivity.getPackageName()));
				hostActivity.startActivity(intent);
			} catch (Exception e) {
			}
		}else if("app".equals(tag)){
			AccountManager.getInstance(SetActivity.this).showOffers(SetActivity.this, false);
		} else if ("keyShakeLevel".equals(tag)) {
			AlertDialog.Builder setShakeGear = new AlertDialog.Builder(
					SetActivity.this);
			setShakeGear.setTitle("请选择灵敏度");
			String[] levelNames = new String[] { "低", "中", "高" };

			// toIndex turns the stored level value into the 0–2 position of the three level names.
			setShakeGear.setSingleChoiceItems(levelNames,
					AppSettings.toIndex(appSettings.getShakeLevel()),
					new ShakeLevelChoiceListener(SetActivity.this));
			setShakeGear.show();
		} else if ("keyStopMode".equals(tag)) {
			AlertDialog.Builder setStopMode = new AlertDialog.Builder(
					SetActivity.this);
			setStopMode.setTitle("请选择定时停止类型");
			setStopMode.setSingleChoiceItems(AppSettings.STOP_MODES,
					appSettings.getStopMode(), new StopModeChoiceListener(
							SetActivity.this));
			setStopMode.show();

		} else if ("keyBaseDir".equals(tag)) {

			// Any download row whose status is not 200 counts as unfinished and blocks a path
			// change; a null cursor counts as none, and the cursor is closed before deciding.
			Cursor c = DownloadManager.getInstance(this).query(
					"downloads", null, "status <> 200",
					null, null, null, null, null);
			boolean downloading = false;
			if (c != null) {
				if (c.getCount() > 0) {
					downloading = true;
				}
				c.close();
			}
			if (downloading) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SetActivity.this);
				builder.setTitle("提示");
				builder.setMessage("当前有未完成的下载任务，暂时不能修改下载路径。");
				builder.setNegativeButton("返回", null);
				builder.show();

			} else {
				ChooseDirActivity
						.start(SetActivity.this, appSettings.getBaseDir());
			}

		}else if("beifen".equals(tag)){
			String content = "正在备份数据，请稍等....";
			// The loading dialog is shown before the task starts; each click replaces dataTask
			// with a new task.
			progressDialog = LoadingDialogFactory.createLoadingDialog(this, content);
			progressDialog.show();
			dataTask = new ListenBackupTask(hostActivity, points,storeAction,new BackupHandler(this));
			dataTask.execute();
		}else if("huifu".equals(tag)){
			String content = "正在恢复数据，请稍等....";
			progressDialog = LoadingDialogFactory.createLoadingDialog(this, content);
			progressDialog.show();
			dataTask = new ListenBackupTask(hostActivity, points, restoreAction,new BackupHandler(this));
			dataTask.execute();
		} else if ("clearhc".equals(tag)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity)
					.setTitle("提示").setMessage("清除缓存图片后在线书架封面需要重新加载，是否确认清除？");
			builder.setPositiveButton("确定", new ClearCacheListener(
					SetActivity.this));
			builder.setNegativeButton("取消", new CancelListener(SetActivity.this));
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}

	/**
	 * Turns a task result code in msg.what into a toast, always dismissing the progress dialog
	 * first. Codes 1, 0, 10 and 9 need msg.obj to be the store or restore action string to pick
	 * wording; -10, 5, 6 and 7 ignore it. Any other code only dismisses the dialog.
	 */
	public Handler backupHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int output = msg.what;
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(output==1){
				if(storeAction.equals((String)msg.obj)){
					showToast("备份成功!");
				}else if(restoreAction.equals(((String)msg.obj))){
					showToast("恢复成功！");
				}
			}else if(output==0){
				if(storeAction.equals((String)msg.obj)){
					showToast("备份失败!");
				}else if(restoreAction.equals(((String)msg.obj))){
					showToast("恢复失败！");
				}
			}else if(output==-10){
				showToast("数据为空！");
			}else if(output==10){
				if(storeAction.equals(((String) msg.obj))){
					showToast("登录正常之后才能备份数据哦！");
				}else if(restoreAction.equals(((String) msg.obj))){
					showToast("您未备份过数据哦！");
				}
			}else if(output == 5){
				showToast("网络异常！");
			}else if(output == 6){
				showToast("备份成功,有部分数据失败");
			}else if(output==7){
				showToast("恢复成功,有部分数据失败");
			}else if(output == 9){
				if(storeAction.equals((String)msg.obj)){
					showToast("备份数据失败");
				}else if(restoreAction.equals(((String)msg.obj))){
					showToast("恢复数据失败");
				}
			}
		};
	};

	/**
	 * Uses the local_app_item layout; the subtitle is selected so a marquee set up in that layout
	 * can scroll.
	 */
	private View buildLinkRow(String id, String title, String content,
			Drawable locatedDrawable) {
		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.local_app_item, null, false);

		TextView title_download = (TextView) rowView
				.findViewById(R.id.idv_main_set_txt_title);
		title_download.setText(title);

		TextView content_download = (TextView) rowView
				.findViewById(R.id.idv_main_set_txt_sub);
		content_download.setText(content);
		content_download.setSelected(true);

		ImageView downloadIcon = (ImageView) rowView
				.findViewById(R.id.idv_main_set_icon);
		if (locatedDrawable == null) {
			downloadIcon.setVisibility(View.GONE);

		} else {
			downloadIcon.setImageDrawable(locatedDrawable);

		}

		rowView.setTag(id);
		rowView.setOnClickListener(this);

		return rowView;
	}
@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending message 395 so the refresh handler does not run after the activity is
		// gone.
		if(sleepHandler.hasMessages(395)){
			sleepHandler.removeMessages(395);
		}
	}
	
	SettingsSleepTimerDialog sleepTimerDialog;

	
	/**
	 * The listener is attached before setChecked, so SettingCheckListener also receives the
	 * restored state whenever it differs from the layout's initial checked state.
	 */
	private View buildCheckRow(String id, String title, String content) {

		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.setting_titlebar, null, false);

		((ImageView) rowView.findViewById(R.id.setting_titlebar_arrow))
				.setVisibility(View.GONE);
		((TextView) rowView.findViewById(R.id.idv_main_set_txt_title))
				.setText(title);
		// 设置内容
		((TextView) rowView.findViewById(R.id.idv_main_set_txt_sub))
				.setText(content);
		CheckBox toggle = (CheckBox) rowView
				.findViewById(R.id.setting_titlebar_checkbox);

		toggle.setTag(id);
		toggle.setOnCheckedChangeListener(new SettingCheckListener(
				SetActivity.this, id));
		toggle.setChecked(preferences.getBoolean(id, true));

		return rowView;
	}

	/**
	 * Attached after setChecked, so building the row writes nothing; later changes go to
	 * onCheckedChanged, which stores them under the tag.
	 */
	private View buildToggleRow(String id, String title, String content,
			boolean defaultSetting) {
		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = inflater.inflate(R.layout.setting_titlebar, null, false);

		((ImageView) rowView.findViewById(R.id.setting_titlebar_arrow))
				.setVisibility(View.GONE);
		((TextView) rowView.findViewById(R.id.idv_main_set_txt_title))
				.setText(title);
		// 设置内容
		((TextView) rowView.findViewById(R.id.idv_main_set_txt_sub))
				.setText(content);
		CheckBox toggle = (CheckBox) rowView
				.findViewById(R.id.setting_titlebar_checkbox);

		toggle.setTag(id);
		toggle.setChecked(appSettings.getBoolean(id, defaultSetting));
		toggle.setOnCheckedChangeListener(this);

		return rowView;
	}

	/**
	 * Hides the arrow view; a null drawable hides the icon, and the tag plus this activity as
	 * listener route clicks into onClick.
	 */
	private View buildIconRow(String id, String title, String content,
			Drawable locatedDrawable) {
		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.main_set_item, null, false);

		((ImageView) rowView.findViewById(R.id.setting_titlebar_arrow))
				.setVisibility(View.GONE);
		TextView title_download = (TextView) rowView
				.findViewById(R.id.idv_main_set_txt_title);
		title_download.setText(title);

		TextView content_download = (TextView) rowView
				.findViewById(R.id.idv_main_set_txt_sub);
		content_download.setText(content);

		ImageView downloadIcon = (ImageView) rowView
				.findViewById(R.id.idv_main_set_icon);
		if (locatedDrawable == null) {
			downloadIcon.setVisibility(View.GONE);

		} else {
			downloadIcon.setImageDrawable(locatedDrawable);

		}

		rowView.setTag(id);
		rowView.setOnClickListener(this);

		return rowView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String id = (String) buttonView.getTag();

		// The tag is stored as the key before any branching, so every toggle built by
		// buildToggleRow persists even when no branch matches.
		appSettings.putBoolean(id, isChecked);

		if ("autostop".equals(id)) {
			PlayService.sendSleepCheck(hostActivity);
			refreshState();

		} else if ("keyShakeOpen".equals(id)) {
			// Re-enables or greys out the sensitivity row to match the new shake setting.
			refreshShakeLevel();
		}
	}

	protected AutoStopReceiver tickReceiver;

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver only listens while the screen
		// is in the foreground.
		unregisterReceiver(tickReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Created once and reused on every resume.
		if (tickReceiver == null) {
			tickReceiver = new AutoStopReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter(
				"com.damiapk.ACTION_AUTOSTOP_TICK");
		registerReceiver(tickReceiver, intentFilter);

		refreshState();
		refreshPoints();

	}

	/**
	 * Requires the "keyShakeLevel" row to be in settingsContainer. Level 1000 shows low, 1500
	 * shows medium, and any other value, such as 2000, shows high.
	 */
	final void refreshShakeLevel() {

		View rowView = settingsContainer.findViewWithTag("keyShakeLevel");
		rowView.setEnabled(appSettings.isShakeOpen());
		rowView.findViewById(R.id.idv_main_set_txt_title).setEnabled(
				appSettings.isShakeOpen());
		rowView.findViewById(R.id.idv_main_set_txt_sub).setEnabled(
				appSettings.isShakeOpen());
		TextView subTv = (TextView) rowView
				.findViewById(R.id.idv_main_set_txt_sub);
		int level = appSettings.getShakeLevel();
		StringBuilder sb = new StringBuilder();
		sb.append("当前灵敏度为");
		if (level == 1000) {
			sb.append("低");
		} else if (level == 1500) {
			sb.append("中");
		} else {
			sb.append("高");
		}
		subTv.setText(sb.toString());
	}

	/**
	 * Safe to call only after onCreate has built the rows, since it writes to views held in
	 * fields.
	 */
	public final void refreshState() {
		if (appSettings.getBoolean("tagUpdate", false)) {
			updateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.alert, 0);
		}

		if (appSettings.isVersionFlagged()) {
			updateStatusView.setTextColor(Color.RED);
			updateStatusView.setText("发现新版，请马上更新！");
		} else {
			updateStatusView.setText("检测是否有较新版本");
		}

		((TextView) downloadDirRow.findViewById(R.id.idv_main_set_txt_sub))
				.setText("当前路径为:" + appSettings.getBaseDir());

		refreshShakeLevel();
		
		// One flag shows or hides the app, sign-in and free-points groups together.
		if (AccountManager.getInstance(this).isPointsEnabled()) {
			appGroup.setVisibility(View.VISIBLE);
			signGroup.setVisibility(View.VISIBLE);
			freeGroup.setVisibility(View.VISIBLE);
		} else {
			appGroup.setVisibility(View.GONE);
			signGroup.setVisibility(View.GONE);
			freeGroup.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Inflated without a parent so the caller adds rows first and then places the group.
	 */
	private ViewGroup newRowGroup() {
		LayoutInflater inflater = (LayoutInflater) hostActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (ViewGroup) inflater.inflate(R.layout.setting_group, null,
				false);
	}

	/**
	 * Adds a transparent 10dp gap: at density 2.0 it is 20px, and at 1.5 it is 15px after
	 * rounding.
	 */
	private void addSpacer() {
		View spacer = new View(hostActivity);
		spacer.setBackgroundColor(Color.TRANSPARENT);

		float density = getResources().getDisplayMetrics().density;

		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Math.round(density * 10));

		settingsContainer.addView(spacer, vlp);

	}

	/**
	 * Returns an empty string if the package lookup fails, and callers append the result directly.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo pi = this.hostActivity.getPackageManager()
					.getPackageInfo(this.hostActivity.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The NullPointerException catch covers an app with no meta-data bundle, so the method returns
	 * null instead of throwing.
	 */
	private String readMetaData(String key) {
		String param = null;
		try {
			ApplicationInfo appInfo = hostActivity
					.getPackageManager()
					.getApplicationInfo(hostActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			param = appInfo.metaData.getString(key);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return param;
	}
	
	/**
	 * Issues a points request, then immediately shows the current value of the points field on the
	 * header button, or hides the button when points are disabled.
	 */
	private void refreshPoints() {
		PointsManager.getInstance(hostActivity).requestPoints(new ValueCallback(SetActivity.this));
		if (AccountManager.getInstance(hostActivity).isPointsEnabled()) {
			actionBar.firstButton.setText("当前积分:" + points);
			actionBar.firstButton.setOnClickListener(new DownloadButtonListener(this));
		}else{
			actionBar.firstButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Every tenth consecutive day earns 2 points instead of 1. For example, sum 23 gives fraction
	 * 3 and 1 point; sum 20 gives fraction 0, which becomes 2 points and is displayed as day 10.
	 * The header points are refreshed either way.
	 */
	@Override
	public final void onPositionChecked(int sum, boolean first) {
		if (first) {
			StatService.onEvent(hostActivity, "sign", "sign_" + sum);
			int fraction = sum % 10;
			int result = 1;
			if (fraction == 0) {
				result = 2;
				fraction = 10;
			}
			PointsManager.getInstance(hostActivity).addPoints(result);
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
			builder.setTitle("提示");
			builder.setMessage("签到成功！赠送" + result + "积分！您已连续签到" + fraction
					+ "天，连续签到10天送2积分!");
			builder.setNegativeButton("免费获取更多积分", new UpgradePromptListener(this));
			builder.setPositiveButton("返回", null);
			builder.show();
		} else {
			showToast("今天已经签到");
		}
		refreshPoints();
	}
	
	/**
	 * A negative points value is shown as unknown; the same value is passed to RemoveAdsListener
	 * for the removal attempt.
	 */
	public final void showAdRemovalDialog(final int points) {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle("去广告");
		StringBuilder message = new StringBuilder();
		message.append("好消息！只需").append(AdFreeController.POINTS_NEEDED).
				append("积分即可去除烦人的广告显示！\n免费下载安装推荐软件即可获得积分，所有推荐软件均为免费实用软件，请放心下载！\n").
				append("您的当前积分：");
		if (points < 0) {
			message.append("未知");
		} else {
			message.append(points);
		}
		builder.setMessage(message.toString());
		builder.setPositiveButton("去广告", new RemoveAdsListener(this,
				points));
		builder.setNeutralButton("免费获积分", new AppDownloadPromptListener(this));
		builder.setNegativeButton("关闭", null);
		builder.show();
	}
	
	@Override
	public void onBackPressed() {
		// Delegates to the parent activity, so this screen must be hosted inside one; getParent
		// would be null otherwise.
		this.getParent().onBackPressed();
	}
	
}
