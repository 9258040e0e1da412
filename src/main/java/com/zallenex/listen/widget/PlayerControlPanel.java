/*
 * Drives the playback control bar: the constructor finds the views, wires the previous, next, stop
 * and volume buttons to their listener classes, and sets the first look from PlayService's current
 * state. After that, the playback callbacks update the texts, the seek bar and which controls are
 * enabled, while the play button and the seek bar send pause, resume and seek requests. While
 * paused the title blinks: blinkTitle and ProgressUpdateHandler keep one delayed message 1
 * pending, and showIdleState cancels it and leaves the title visible.
 */
package com.zallenex.listen.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.service.PlaybackCallback;

public final class PlayerControlPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlaybackCallback {
	/**
	 * Only message 1 is used; each delivery toggles the title once and schedules the next toggle.
	 */
	Handler			handler	= new ProgressUpdateHandler(this);
	public Source			currentTrack;
	public View			rootView;
	public TextView		trackText;		// 当前播放的文件信息
	public TextView		statusText;		// 当前的播放状态
	public TextView		titleText;		// 当前文件播放位置
	public TextView		artistText;		// 当前文件的时长
	public SeekBar		progressBar;	// 当前播放进度

	public ImageView	playButton;		// 播放/暂停
	public ImageView	previousButton;
	public ImageView	nextButton;
	public ImageView	volumeButton;
	public ImageView	stopButton;

	/**
	 * The context for every PlayService request sent from this panel and from its button
	 * listeners.
	 */
	Activity	activity;

	public PlayerControlPanel(Activity activity, View rootView) {

		super();

		this.activity = activity;

		this.rootView = rootView;
		this.titleText = (TextView) rootView.findViewById(R.id.controlTitle);
		this.artistText = (TextView) rootView.findViewById(R.id.controlArtist);
		this.progressBar = (SeekBar) rootView.findViewById(R.id.controlProgressBar);
		this.playButton = (ImageView) rootView.findViewById(R.id.controlPlayButton);
		this.statusText = (TextView) rootView.findViewById(R.id.controlStatusText);

		this.previousButton = (ImageView) rootView.findViewById(R.id.controlButtonPrevious);
		this.nextButton = (ImageView) rootView.findViewById(R.id.controlButtonNext);
		this.stopButton = (ImageView) rootView.findViewById(R.id.controlButtonStop);
		this.volumeButton = (ImageView) rootView.findViewById(R.id.controlButtonSpeed);

		this.trackText = (TextView) rootView.findViewById(R.id.controlTrack);
		this.trackText.setSelected(true);// 开启跑马灯效果

		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		stopButton.setOnClickListener(new StopClickListener(this));
		volumeButton.setOnClickListener(new VolumePopupClickListener(this));

		// 初始状态(空闲状态)
		statusText.setText("收听");
		playButton.setImageResource(R.drawable.play_btn);
		showIdleState();
		Logger.log("STATE:" + PlayService.getState());
		// Playing and buffering show the pause icon. Only playing enables seeking, next and stop.
		if (PlayService.getState() == STATE_PLAYING || PlayService.getState() == STATE_BUFFERING) {
			statusText.setText("暂停");
			playButton.setImageResource(R.drawable.pause_btn);
			progressBar.setEnabled(PlayService.getState() == STATE_PLAYING);
			nextButton.setEnabled(PlayService.getState() == STATE_PLAYING);
			stopButton.setEnabled(PlayService.getState() == STATE_PLAYING);
			showIdleState();
		} else if (PlayService.getState() == STATE_PAUSED) {
			statusText.setText("收听");
			playButton.setImageResource(R.drawable.play_btn);
			// Only the paused branch fills the time texts here, from the current item's position
			// and duration, and starts the blink.
			titleText.setText(NetUtils.formatTime(PlayService.getCurrentItem().getPosition()));
			artistText.setText(NetUtils.formatTime(PlayService.getCurrentItem().getDuration()));
			progressBar.setEnabled(true);
			nextButton.setEnabled(true);
			stopButton.setEnabled(true);
			blinkTitle();
		} else {
			statusText.setText("收听");
			playButton.setImageResource(R.drawable.play_btn);
			// In any other state, stopped included, the play button itself is disabled as well.
			playButton.setEnabled(false);
			progressBar.setEnabled(false);
			nextButton.setEnabled(false);
			stopButton.setEnabled(false);
			showIdleState();
		}

		// Runs after every branch, so the bar starts at 0 of 100 even when paused, until the next
		// position callback sets it.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);

		this.currentTrack = null;

		// Listeners are attached after the first reset, so its setProgress calls never reach this
		// panel's seek callbacks.
		playButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
	}

	public static void releaseResources() {
	}
	/**
	 * Each call flips the title between visible and invisible; the hasMessages check keeps at most
	 * one pending message, so calls from both the handler and onStateChanged do not stack extra
	 * 500 ms timers.
	 */
	final void blinkTitle() {
		if (this.titleText.getVisibility() == View.VISIBLE)
			this.titleText.setVisibility(View.INVISIBLE);
		else
			this.titleText.setVisibility(View.VISIBLE);

		if (!handler.hasMessages(1))
			handler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * Ends the blink by dropping any pending message and forcing the title visible, so it never
	 * stays hidden once blinking stops.
	 */
	private void showIdleState() {
		handler.removeMessages(1);
		this.titleText.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onStateChanged(int state) {
		// A state not listed here leaves the panel unchanged.
		switch (state) {
			case STATE_PAUSED:
				statusText.setText("收听");
				playButton.setImageResource(R.drawable.play_btn);
				playButton.setEnabled(true);
				progressBar.setEnabled(true);
				nextButton.setEnabled(true);
				stopButton.setEnabled(true);
				blinkTitle();
				break;

			// Buffering leaves the status text and icon unchanged.
			case STATE_BUFFERING:
				playButton.setEnabled(false);
				titleText.setText("加载中...");
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
				progressBar.setEnabled(false);
				nextButton.setEnabled(false);
				stopButton.setEnabled(false);
				artistText.setText("");
				trackText.setText("");
				showIdleState();
				break;

			case STATE_PLAYING:
				statusText.setText("暂停");
				playButton.setImageResource(R.drawable.pause_btn);
				playButton.setEnabled(true);
				progressBar.setEnabled(true);
				nextButton.setEnabled(true);
				stopButton.setEnabled(true);
				showIdleState();

				// The track line is set only when the service has a current item; otherwise it
				// keeps its old text.
				Source track = PlayService.getCurrentItem();
				if (track != null)
					trackText.setText("正在播放:" + track.bookName + "-" + track.fileName);
				break;

			// -1 and stopped share one reset: progress cleared, text emptied, and all controls
			// disabled.
			case -1:
			case STATE_STOPPED:
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressBar.setSecondaryProgress(0);
				progressBar.setEnabled(false);
				nextButton.setEnabled(false);
				stopButton.setEnabled(false);
				artistText.setText("");
				titleText.setText("");
				statusText.setText("暂停");
				playButton.setImageResource(R.drawable.pause_btn);
				playButton.setEnabled(false);
				showIdleState();

				trackText.setText("");
				break;
		}
	}
	@Override
	public final void onBufferProgress(Source track, int percent) {
		// The percent goes straight into the secondary bar, which fits the 0 to 100 maximum set
		// elsewhere.
		this.progressBar.setSecondaryProgress(percent);
		this.artistText.setText(NetUtils.formatTime(track.getDuration()));
	}
	@Override
	public final void onPositionChanged(Source track, int position) {
		// The thumb is left alone while the user holds the bar; it uses the track's own position,
		// so 30000 of 120000 gives 25, while the title shows the position argument.
		if (!this.progressBar.isPressed())
			this.progressBar.setProgress((int) (track.getPosition() * 100.0f / track.getDuration()));

		this.titleText.setText(NetUtils.formatTime(position));

		this.artistText.setText(NetUtils.formatTime(track.getDuration()));
	}
	@Override
	public final void onClick(View v) {
		// Playing and buffering pause, paused resumes, and any other state ignores the click.
		if (PlayService.getState() == STATE_PLAYING || PlayService.getState() == STATE_BUFFERING)
			PlayService.sendPause(activity);
		else if (PlayService.getState() == STATE_PAUSED) PlayService.sendResume(activity);
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// beginSeek runs when a drag starts and sendSeek when it ends, so the two calls bracket
		// each drag.
		PlayService.beginSeek();
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Sends the bar's value, a 0 to 100 figure under the maximum set in this class, not a
		// time.
		PlayService.sendSeek(activity, progressBar.getProgress());
	}
}
