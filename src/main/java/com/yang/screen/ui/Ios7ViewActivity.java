/*
 * Shows a lock screen above the keyguard while a book plays. onCreate looks up the views and keeps
 * the root, play button and duration text in static fields so other classes can reach them. It
 * wires the playback buttons, the volume bar and the unlock drag to listener and handler objects.
 * It then starts the listeners: a receiver for the minute tick and battery changes, a
 * signal-strength listener, a binding to LockService and a TimeTicker thread. onDestroy removes
 * the receiver, the signal listener and the binding, and sets destroyed so that thread can end.
 */
package com.yang.screen.ui;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yang.screen.service.LockService;
import com.yang.screen.service.LockServiceBinder;
import com.yang.screen.util.NetworkStatus;
import com.yang.screen.util.ScreenConfig;
import com.yang.screen.util.TransView;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.PlayService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen LockService opens when the screen turns off while a book plays: clock, date,
 * status icons, the book and its position, playback buttons, volume, and a drag to unlock.
 */
public class Ios7ViewActivity extends BaseActivity {
	/**
	 * Hidden by TransView once a drag starts.
	 */
	public static View rootLayout;
	/**
	 * Reassigned on each onCreate, so they point at the views of the newest instance.
	 */
	static View playButton;
	static TextView durationText;

	LockServiceBinder lockBinder;
	/**
	 * Read by the TimeTicker thread, which ends once it is set.
	 */
	volatile boolean destroyed = false;
	Handler batteryHandler;
	Handler screenHandler;
	int batteryLevel;
	ImageView batteryIcon;
	ImageView chargingIcon;
	AnimationDrawable animation;
	TextView dateView;
	boolean showChargingText;
	AudioManager audioManager;
	ImageView signalIcon;

	private TextView timeView;
	private TextView bookView;
	private TextView chapterView;
	private ImageView wifiIcon;
	private Handler restartHandler;
	private StatusReceiver statusReceiver;
	private PhoneStateListener signalListener;
	private LockServiceConnection connection;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iosview);
		// Called on the main thread, runOnUiThread runs the task at once, not after onCreate
		// returns.
		runOnUiThread(new ManufacturerCheckTask(this));
		rootLayout = findViewById(R.id.rl_temp);
		playButton = findViewById(R.id.yang_plaorpau);
		durationText = (TextView) findViewById(R.id.yang_file2);
		timeView = (TextView) findViewById(R.id.tv_time);
		dateView = (TextView) findViewById(R.id.date);
		bookView = (TextView) findViewById(R.id.alarm_lock_title);
		chapterView = (TextView) findViewById(R.id.yang_file1);
		batteryIcon = (ImageView) findViewById(R.id.battery);
		chargingIcon = (ImageView) findViewById(R.id.battering);
		signalIcon = (ImageView) findViewById(R.id.signal);
		wifiIcon = (ImageView) findViewById(R.id.wifi);

		batteryHandler = new ChargingHandler(this);
		screenHandler = new ScreenHandler(this);
		restartHandler = new LockRestartHandler(this);
		((TransView) findViewById(R.id.transView)).setHandler(new UnlockHandler(this));
		ScreenConfig.initSound(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		final SeekBar volumeBar = (SeekBar) findViewById(R.id.yang_seekbar);
		// The bar uses the music stream's own scale, so its progress is the volume index itself.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		// Set once from PlayService's state: the paused state gets one background and every other
		// state gets the other.
		playButton.setBackgroundResource(PlayService.getState() == PlaybackCallback.STATE_PAUSED
				? R.drawable.yang_plaorpau : R.drawable.yang_pause);
		playButton.setOnClickListener(new PlayPauseListener(this));
		findViewById(R.id.yang_next).setOnClickListener(new NextTrackListener(this));
		findViewById(R.id.yang_last).setOnClickListener(new PreviousTrackListener(this));
		// Null once playback has stopped. The book and chapter views then keep their layout text.
		final Source item = PlayService.getCurrentItem();
		if (item != null) {
			showTrack(item);
		}
		// Filled at once, because ACTION_TIME_TICK only arrives at the start of the next minute.
		updateClock();

		statusReceiver = new StatusReceiver(this);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state as soon
		// as it is registered.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(statusReceiver, filter);
		signalListener = new SignalStrengthListener(this);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		connection = new LockServiceConnection(this);
		// BIND_AUTO_CREATE creates LockService if it is not running. onDestroy releases the
		// binding.
		bindService(new Intent(this, LockService.class), connection, BIND_AUTO_CREATE);
		new Thread(new TimeTicker(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wifiIcon.setVisibility(NetworkStatus.isWifiOn(this) ? View.VISIBLE : View.GONE);
		restartHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// Set before the rest is torn down, so the TimeTicker loop can see it and end.
		destroyed = true;
		batteryHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(statusReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener,
				PhoneStateListener.LISTEN_NONE);
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * Book and chapter names; the 0x239 tick repeats it so that a skip shows.
	 */
	void showTrack(final Source item) {
		bookView.setText(item.bookName);
		chapterView.setText(item.fileName);
	}

	String buildDateText() {
		// Locale.CHINA gives Chinese weekday names whatever the device language is.
		return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
	}

	void updateClock() {
		// HH gives a 24-hour clock.
		timeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		dateView.setText(buildDateText());
	}

	/**
	 * Lets the lock screen show above the system keyguard.
	 */
	void enableOverlay() {
		// Only adds a window flag: the keyguard stays, and this window is drawn above it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	void dismissKeyguard() {
		// From API 26, the system is asked to dismiss the keyguard, which may prompt for the
		// user's credential, and the empty callback ignores the result. Earlier versions rely on a
		// window flag, which dismisses only a keyguard that is not secure.
		if (Build.VERSION.SDK_INT >= 26) {
			((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).requestDismissKeyguard(this,
					new KeyguardManager.KeyguardDismissCallback() {
					});
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
	}
}
