/*
 * Row view of a play list in PlayActivity, showing one BookInfo as a numbered title with a status
 * line and a checkbox. A checked row expands a panel whose download and play buttons are chosen
 * from the app's download state and from whether PlayService is on this book. Each button gets one
 * of the listeners built once in the constructor, and bind runs again on every check change so the
 * row redraws from its ListItem.
 */
package com.zallenex.listen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.ui.PlayActivity;

public final class PlayListItemView extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	PlayActivity activity;
	CheckBox checkBox;
	View container;
	int position;
	ImageView playingIcon;
	ListView listView;
	ListItem item;
	TextView statusText;
	TextView titleText;

	View.OnClickListener downloadClickListener;
	View.OnClickListener manageClickListener;
	Button downloadButton;
	View.OnClickListener deleteClickListener;
	View.OnClickListener playClickListener;
	View.OnClickListener stopClickListener;
	View.OnClickListener pauseClickListener;
	Button playButton;
	View.OnClickListener resumeClickListener;
	View expandPanel;
	Button reportButton;

	public PlayListItemView(ListView listView, Activity activity) {
		super(activity);
		downloadClickListener = new ItemDownloadListener(this);
		manageClickListener = new ItemManageListener(this);
		deleteClickListener = new ItemActionClick(this);
		playClickListener = new PlayItemClick(this);
		stopClickListener = new ItemStopClick(this);
		pauseClickListener = new ItemPauseClick(this);
		resumeClickListener = new ItemResumeClick(this);
		inflate(getContext(), R.layout.sourcefile_item, this);
		// The cast requires the hosting activity to be a PlayActivity; any other activity fails
		// here with ClassCastException.
		this.activity = (PlayActivity) activity;
		this.listView = listView;
		container = findViewById(R.id.layout_container);
		playingIcon = (ImageView) findViewById(R.id.img_list_item_flag);
		titleText = (TextView) findViewById(R.id.tv_listitem_title);
		statusText = (TextView) findViewById(R.id.tv_listitem_status);
		checkBox = (CheckBox) findViewById(R.id.list_item_checkbox);
		expandPanel = findViewById(R.id.play_panel);
		playButton = (Button) findViewById(R.id.play_button);
		downloadButton = (Button) findViewById(R.id.download_button);
		reportButton = (Button) findViewById(R.id.report_button);
	}

	final void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getContext());
		builder.setTitle("提示");
		builder.setMessage("此操作同时会删除本地文件，是否确定?");
		builder.setPositiveButton("确定", new ConfirmDeleteClick(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	public final void bind(int index, ListItem item) {
		this.item = item;
		position = index;
		BookInfo song = item.fileInfo;
		setTag(Integer.valueOf(item.fileInfo.fileId));
		// The listener is detached while the saved state is applied, so setChecked does not call
		// back into onCheckedChanged and start a nested bind.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(item.selected);
		if (item.selected) {
			expandPanel.setVisibility(View.VISIBLE);

			// Download state 0 offers download, 1 offers the manager and 2 offers delete; any
			// other value keeps the button's previous text and listener.
			switch (App.getInstance().getDownloadState(song)) {
			case 0:
				downloadButton.setText("下载");
				downloadButton.setOnClickListener(downloadClickListener);
				break;
			case 1:
				downloadButton.setText("管理");
				downloadButton.setOnClickListener(manageClickListener);
				break;
			case 2:
				downloadButton.setText("删除");
				downloadButton.setOnClickListener(deleteClickListener);
				break;
			default:
				break;
			}
		} else {
			expandPanel.setVisibility(View.GONE);
		}
		checkBox.setOnCheckedChangeListener(this);
		// Titles are numbered from one: index 0 with a file named a.mp3 shows 1.a.mp3.
		titleText.setText((index + 1) + "." + song.fileName);
		playingIcon.setVisibility(View.GONE);
		if (PlayService.isCurrentBook(song)) {
			// While this book is current, buffering offers stop, paused offers resume, and any
			// other state offers pause.
			if (PlayService.getState() == PlaybackCallback.STATE_BUFFERING) {
				playButton.setText("停止");
				playButton.setOnClickListener(stopClickListener);
			} else if (PlayService.getState() == PlaybackCallback.STATE_PAUSED) {
				playButton.setText("继续");
				playButton.setOnClickListener(resumeClickListener);
			} else {
				playButton.setText("暂停");
				playButton.setOnClickListener(pauseClickListener);
			}
			statusText.setText("正在播放...");
			playingIcon.setVisibility(View.VISIBLE);
		} else {
			playButton.setText("播放");
			playButton.setOnClickListener(playClickListener);
			// For other books the status line shows download state 1 or 2; any other value shows
			// the plain listen prompt.
			int state = App.getInstance().getDownloadState(song);
			if (state == 1)
				statusText.setText("点击免费收听(下载中)");
			else if (state == 2)
				statusText.setText("点击免费收听(已下载)");
			else {
				statusText.setText("点击免费收听");
			}
		}
		reportButton.setText("报错");
		reportButton.setOnClickListener(this);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The new value is stored on the ListItem before bind runs again, so the expanded panel
		// and its buttons follow the checkbox.
		item.selected = isChecked;
		bind(position, item);
	}

	@Override
	public final void onClick(View view) {
		// Only the report button is routed here; a click asks the activity to open a report for
		// this row's position.
		if (view.getId() == reportButton.getId())
			activity.openReport(position);
	}
}
