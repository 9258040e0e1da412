/*
 * Batch-download screen for one Book passed as the "obj" extra. It stacks an ad area, a select-all
 * toggle and a DownloadListView that receives the header's download button. The toggle's state is
 * forwarded to the list as mark-all or unmark-all. On first use, tracked by a "firstrun" flag in
 * the "config" preferences, a dialog warns that batch files are large and names the active network
 * type. The flag is then cleared, so the warning appears once.
 */
package com.zallenex.listen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.base.BaseHeadActivity;
import com.zallenex.listen.widget.DownloadListView;

import java.io.Serializable;

public class DownloadSourceFileActivity extends BaseHeadActivity implements CompoundButton.OnCheckedChangeListener {
	DownloadListView fileSelectList;
	ToggleButton selectAllToggle;

	public static void start(Context context, Book book) {
		Intent intent = new Intent(context, DownloadSourceFileActivity.class);
		// onCreate reads this back with getSerializableExtra and casts it, so the Book travels as
		// a Serializable.
		intent.putExtra("obj", book);
		context.startActivity(intent);
	}

	/**
	 * One toggle change marks or unmarks every file in the list at once.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fileSelectList.setAllChecked(isChecked);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Book book = null;
		Serializable obj = getIntent().getSerializableExtra("obj");
		// Without the extra nothing is built: the content frame stays empty and fileSelectList and
		// the toggle remain null.
		if (obj != null) {
			book = (Book) obj;
			actionBar.titleView.setText("批量下载");
			actionBar.titleView.setVisibility(View.VISIBLE);
			actionBar.firstButton.setText("返回");
			actionBar.firstButton.setOnClickListener(new DownloadSourceCloseListener(this));
			actionBar.thirdButton.setText("下载");
			actionBar.thirdButton.setVisibility(View.VISIBLE);
			selectAllToggle = new ToggleButton(this);
			selectAllToggle.setText("标记全部");
			selectAllToggle.setTextOn("取消标记");
			selectAllToggle.setTextOff("标记全部");
			selectAllToggle.setOnCheckedChangeListener(this);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			contentFrame.addView(layout, wrapperParams);
			RelativeLayout ad_area = new RelativeLayout(this);
			// The layout resource id is reused as this container's view id, so AdFreeController
			// can locate it by the same value.
			ad_area.setId(R.layout.ad_layout);
			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			layout.addView(ad_area, adParams);
			AdFreeController.create(this, R.layout.ad_layout);

			LinearLayout.LayoutParams selectAllToggleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			selectAllToggleParams.gravity = Gravity.RIGHT;
			layout.addView(selectAllToggle, selectAllToggleParams);
			// The header's download button goes to the list; this activity sets no click listener
			// on it.
			fileSelectList = new DownloadListView(this, book, actionBar.thirdButton);
			LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, 1);
			layout.addView(fileSelectList, listParams);
			SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
			// A missing key defaults to true, so the first visit shows the warning.
			boolean isFirst = preferences.getBoolean("firstrun", true);
			if (isFirst) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				StringBuilder sb = new StringBuilder();
				sb.append("批量下载文件较大，建议在wifi或3G网络环境下使用！");
				sb.append("\n");
				sb.append("当前联网模式：");
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, shown as UNKNOW.
				// Otherwise the platform's type name is shown, for example WIFI or MOBILE.
				NetworkInfo info = manager.getActiveNetworkInfo();
				String type = "UNKNOW";
				if (info == null) {
					Logger.debug("is unkonw");
					type = "UNKNOW";
				} else {
					type = info.getTypeName();
				}
				sb.append(type);
				builder.setMessage(sb.toString());
				builder.setNegativeButton("我知道了", null);
				builder.show();
				// The flag is committed right after show(), so the warning is not repeated even if
				// the dialog is dismissed without pressing its button.
				SharedPreferences mSharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putBoolean("firstrun", false);
				editor.commit();
			}
		}

	}
}
