/*
 * Shows a list of local audio files and plays them through a control panel. onCreate sets up the
 * header buttons, an ad container, the list view and the player panel. It then reads the launch
 * "action" extra to fill song and songFile, and starts a LocalFileScanTask to load the list. For
 * action 2 it passes the history item to that task. The play methods turn the list adapter's
 * entries into a Source playlist and send it to PlayService. Playback callbacks reach the panel
 * while the activity is registered as the App's play controller, from onResume to onPause. The
 * sleep dialogs read their preset values from AppSettings.
 */
package com.zallenex.listen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallenex.listen.App;
import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.ui.base.BaseHeadActivity;
import com.zallenex.listen.widget.ListItemData;
import com.zallenex.listen.widget.PlayerControlPanel;
import com.zallenex.listen.widget.SleepTimerDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 播放本地音频List
 * 
 */
public class LCPlayActivity extends BaseHeadActivity implements PlaybackCallback {

	BookListLayout playlistView;
	PlayerControlPanel panel;
	/**
	 * Launch mode copied from the "action" extra; onCreate handles 0, 1, 2 and 3.
	 */
	int action;
	/**
	 * Book being shown; onCreate builds or reads it, and playByName uses its name, so it must be
	 * set before that call.
	 */
	Book	song;
	File	songFile;
	AppSettings	sleepSettings;

	/**
	 * Action 0 carries the Book itself; onCreate finds its file under App's download location
	 * using largeName and name.
	 */
	public static void startWithSong(Context context, Book song) {
		Intent intent = new Intent(context, LCPlayActivity.class);
		intent.putExtra("action", 0);
		intent.putExtra("obj", song);
		context.startActivity(intent);
	}

	/**
	 * Action 2 expects a HistorySource; onCreate casts the extra to that type, so a plain Source
	 * would fail the cast.
	 */
	public static void startWithPlaylistItem(Context context, Source source) {
		Intent intent = new Intent(context, LCPlayActivity.class);
		intent.putExtra("action", 2);
		intent.putExtra("obj", source);
		context.startActivity(intent);
	}

	/** Lists the track's folder and plays the track, as a history entry is resumed. */
	public static void startWithTrack(Context context, File track) {
		HistorySource source = new HistorySource();
		source.bookName = track.getParentFile().getName();
		source.fileUrl = track.getParent();
		// The track name must contain ".mp3"; otherwise lastIndexOf gives -1 and substring throws.
		// For example, "ch01.mp3" becomes "ch01".
		source.fileName = track.getName().substring(0, track.getName().lastIndexOf(".mp3"));
		startWithPlaylistItem(context, source);
	}

	/**
	 * Action 3 passes only the path string, which onCreate turns back into a File.
	 */
	public	static void startWithFile(Context context, File songFile) {
		Intent intent = new Intent(context, LCPlayActivity.class);
		intent.putExtra("action", 3);
		intent.putExtra("obj", songFile.getPath());
		context.startActivity(intent);
	}

	static void showSleepModeDialog(LCPlayActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Cannot be dismissed without a choice; the pre-selected row is the index of the stored
		// auto sleep mode.
		builder.setCancelable(false);
		builder.setTitle("请选择自动睡眠模式");
		builder.setSingleChoiceItems(AppSettings.SLEEP_MODES, activity.sleepSettings.getAutoSleepMode(), new SleepModeChoiceListener(activity));
		builder.show();
	}

	static void showSleepTypeDialog(LCPlayActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择自动睡眠类型");
		builder.setSingleChoiceItems(AppSettings.STOP_MODES, activity.sleepSettings.getStopMode(), new SleepTypeChoiceListener(activity));
		builder.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sleepSettings = App.getInstance().getSettings();
		actionBar.thirdButton.setVisibility(View.GONE);
		actionBar.secondButton.setText("目录");
		actionBar.secondButton.setVisibility(View.GONE);
		actionBar.secondButton.setText("睡眠模式");
		// Final header state: second button opens the sleep mode dialog, third reads "管理", first
		// reads "返回".
		actionBar.secondButton.setVisibility(View.VISIBLE);
		actionBar.secondButton.setOnClickListener(new SleepModeClickListener(this));
		actionBar.thirdButton.setText("管理");
		actionBar.thirdButton.setVisibility(View.VISIBLE);
		actionBar.firstButton.setText("返回");
		actionBar.firstButton.setVisibility(View.VISIBLE);
		// The list layout takes the third and first header buttons; bindListeners wires its
		// handlers after construction.
		playlistView = new BookListLayout(this, this, actionBar.thirdButton, actionBar.firstButton);
		playlistView.bindListeners();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.contentFrame.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		RelativeLayout adLayout = new RelativeLayout(this);
		// A layout resource id is reused as this view's id so AdFreeController can be handed the
		// container by id.
		adLayout.setId(R.layout.ad_layout);
		layout.addView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		AdFreeController.create(this, adLayout.getId());
		
		layout.addView(playlistView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT, 
				1.0f));
		View paneNode = View.inflate(this, R.layout.lc_panel_player, null);
		panel = new PlayerControlPanel(this, paneNode);
		layout.addView(panel.rootView,  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null, so the activity is expected to be started through one of the
		// start methods above.
		action = bundle.getInt("action");
		if (action == 0) {
			Serializable songVal = bundle.getSerializable("obj");
			if (songVal != null) {
				song = (Book) songVal;
				songFile = App.getDownloadFile(song.largeName, song.name);
			}
			LocalFileScanTask task = new LocalFileScanTask(this, null);
			task.execute();
		} else if (1 == action) {
			Source item = (Source) getIntent().getSerializableExtra("obj");
			song = new Book();
			song.id = item.bookId;
			song.name = item.bookName;
			song.count = item.sectionCount;
			song.largeName = item.largeName;
			song.price = item.price;
			songFile = new File(item.fileUrl);
			LocalFileScanTask task = new LocalFileScanTask(this, null);
			task.execute();
		} else if (2 == action) {
			HistorySource item = (HistorySource) getIntent().getSerializableExtra("obj");
			song = new Book();
			song.id = item.bookId;
			song.name = item.bookName;
			song.count = item.sectionCount;
			song.largeName = item.largeName;
			song.price = item.price;
			songFile = new File(item.fileUrl); 
			LocalFileScanTask task = new LocalFileScanTask(this, item);
			task.execute();
		} 
		else if (3 == action) {
			String path = (String) getIntent().getSerializableExtra("obj");
			songFile = new File(path);
			song = new Book();
			// The id is built from the file's modification time cut to int. Any value below
			// 2000000 is raised by 2000000, so 12345 becomes 2012345.
			song.id = (int) songFile.lastModified();
			if (song.id < 2000000) {
				song.id += 2000000;
			}
			song.name = songFile.getName();
			LocalFileScanTask task = new LocalFileScanTask(this, null);
			task.execute();
		}
		// Needs song to be set by one of the branches; with action 0 and no Book extra, song stays
		// null here.
		Logger.info(LCPlayActivity.class, "Action:" + action + song.toString());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Unregisters before the panel's shared resources are released, so controller callbacks
		// stop reaching this activity while it is paused.
		App.getInstance().setPlayController(null);
		PlayerControlPanel.releaseResources();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		App.getInstance().setPlayController(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Ignores the requested layout id and always uses the player frame layout.
		super.setContentView(R.layout.lc_player_frame);
	}
	
	@Override
	public void onStateChanged(int state) {
		panel.onStateChanged(state);
		// Redraws the list rows so they reflect the new playback state.
		playlistView.adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void onPositionChanged(Source source, int position) {
		panel.onPositionChanged(source, position);
	}
	
	@Override
	public void onBufferProgress(Source source, int progress) {
		panel.onBufferProgress(source, progress);
	}
	
	final void playLocalTrack(final HistorySource source) {
		File file = new File(source.fileUrl, source.fileName + ".mp3");
		// The file check runs before the adapter check. Either one failing shows a toast and plays
		// nothing.
		if (!file.exists() || playlistView.adapter == null) {
			showToast("文件不存在...");
			return;
		}
		
		Source playingSource = new Source();
		playingSource.bookName = source.bookName;
		playingSource.position = source.position;
		playingSource.fileId = source.fileId;
		playingSource.fileName = source.fileName;
		playingSource.fileUrl = source.fileUrl;
		playingSource.sectionCount = playlistView.adapter.getCount();
		playingSource.sourceType = SourceType.SDCardFile;
		playingSource.playlist = new ArrayList<Source>();
		// Every adapter row becomes a playlist entry whose fileId is its row index. For rows a, b,
		// c and source.fileName "b", entries get ids 0, 1, 2 and index becomes 1. If names repeat,
		// the last match wins.
		for (int i = 0, n = playlistView.adapter.getCount(); i < n; i++) {
			ListItemData itemData = (ListItemData)playlistView.adapter.getItem(i);
			BookFileInfo fileInfo = (BookFileInfo)itemData.payload;
			Source sourceItem = new Source();
			sourceItem.fileId = i;
			sourceItem.fileName = fileInfo.fileName;
			sourceItem.fileUrl = fileInfo.directory;
			playingSource.playlist.add(sourceItem);
			if (fileInfo.fileName.equals(source.fileName)) {
				playingSource.index = i;
			}
		}
		PlayService.sendPlay(getApplicationContext(), playingSource);
		// Scrolls the list to the row that was chosen as the playing index.
		playlistView.listView.getListView().setSelection(playingSource.index);
	}
	
	/**
	 * Like playLocalTrack, but starts at position 0 and takes the file fields of the row whose
	 * name matches.
	 */
	final void playByName(String name) {
		Source playingSource = new Source();
		playingSource.bookName = song.name;
		playingSource.sectionCount = playlistView.adapter.getCount();
		playingSource.position = 0;
		playingSource.sourceType = SourceType.SDCardFile;
		playingSource.playlist = new ArrayList<Source>();
		for (int i = 0, n = playlistView.adapter.getCount(); i < n; i++) {
			ListItemData itemData = (ListItemData)playlistView.adapter.getItem(i);
			BookFileInfo fileInfo = (BookFileInfo)itemData.payload;
			Source source = new Source();
			source.fileId = i;
			source.fileName = fileInfo.fileName;
			source.fileUrl = fileInfo.directory;
			playingSource.playlist.add(source);
			if (fileInfo.fileName.equals(name)) {
				playingSource.index = i;
				playingSource.fileId = i;
				playingSource.fileName = fileInfo.fileName;
				playingSource.fileUrl = fileInfo.directory;
			}
		}
		PlayService.sendPlay(getApplicationContext(), playingSource);
	}
	
	protected final void showSleepEpisodeCountDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("选择自动睡眠集数");
		// Stored counts 1 to 5 map to rows 0 to 4; a stored count of 3 pre-selects "3" at row 2.
		builder.setSingleChoiceItems(new String[]{"1", "2", "3", "4", "5"}, sleepSettings.getAutoSleepEpisodesCount() - 1, new EpisodeCountChoiceListener(this));
		builder.show();
	}
	
	protected final void showSleepTimeDialog() {
		Date date = null;
		// Presets the picker to the stored sleep time when it is still in the future. Otherwise it
		// uses now plus 1,800,000 ms (30 minutes), so at 22:10 it shows 22:40.
		if (sleepSettings.getAutoSleepTime() > 0) {
			if (sleepSettings.getAutoSleepTime() < System.currentTimeMillis()) {
				date = new Date(System.currentTimeMillis() + 30 * 60 * 1000);
				Logger.debug("getTime1:" + sleepSettings.getAutoSleepTime() + "/" + System.currentTimeMillis());
			} else {
				date = new Date(sleepSettings.getAutoSleepTime());
				Logger.debug("getTime2:" + sleepSettings.getAutoSleepTime());
			}
		} else {
			date = new Date(System.currentTimeMillis() + 30 * 60 * 1000);
			Logger.debug("getTime2:" + sleepSettings.getAutoSleepTime());
		}
		// Date.getHours and getMinutes read the local time zone, so the picker shows wall-clock
		// time.
		SleepTimerDialog timerDialog = new SleepTimerDialog(this, new AutoSleepTimeSetListener(this), date.getHours(), date.getMinutes());
		Logger.debug("set time:" + date.getHours() + "/" + date.getMinutes());
		timerDialog.setCancelable(false);
		timerDialog.setTitle("睡眠设定(小时/分钟)");
		timerDialog.show();		
	}
	
}
