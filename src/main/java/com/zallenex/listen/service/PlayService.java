/*
 * Plays audiobook chapters in the background, both network chapters and files on the SD card,
 * controlled through start intents: the static send* helpers put a HANDLE_ITEM_* code in the "msg"
 * extra and onStart dispatches on it. Playback state, the current Source and the seek flag live in
 * static fields, so screens can query them without binding. playItem prepares the player
 * asynchronously, onPrepared starts it, and onCompletion either advances or stops. Every change
 * passes through setState, which saves history, updates the foreground notification and tells the
 * App's PlaybackCallback.
 */
package com.zallenex.listen.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.shake.ShakeDetector;
import com.zallenex.listen.shake.ShakeListener;
import com.zallenex.listen.ui.LCPlayActivity;
import com.zallenex.listen.ui.PlayActivity;
import com.ixvivel.AccountManager;
import com.yang.screen.util.LockServiceController;
import com.pelvador.a.PrefStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 播放服务
 */
public class PlayService extends Service implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
		ShakeListener, CallStateCallback {
    /**
     * Last value passed to setState: a PlaybackCallback STATE_* code, or -1 before any playback.
     * isActive treats both -1 and STOPPED as idle.
     */
    private static int state = -1;
	/**
	 * Set by beginSeek and cleared in onSeekComplete. While it is true, the progress tick leaves
	 * the stored position alone.
	 */
	static boolean seeking = false;

	/**
	 * Created in onCreate and released in onDestroy; between items it is reset rather than
	 * replaced.
	 */
	MediaPlayer mediaPlayer = null;

	public static String currentTitle;
	/**
	 * The chapter being played, shared statically with screens and PlayHandler. playItem sets it
	 * and setState(STATE_STOPPED) clears it. Its position and duration are in milliseconds and are
	 * updated in place.
	 */
	static Source currentItem = null;
	/**
	 * Acquired in playItem for network chapters and released in onDestroy, so Wi-Fi stays up while
	 * streaming with the screen off.
	 */
	private WifiManager.WifiLock wifiLock;
	private ShakeDetector shakeDetector;
	AppSettings settings;
	/**
	 * Chapters finished since the service started or since the last HANDLE_ITEM_CHECK_AUTO_STOP.
	 * It is raised in onCompletion and compared against the episode sleep limit.
	 */
	private int playedCount = 0;

	private NotificationManager sleepNotificationManager,
			playNotificationManager;
	/**
	 * The sleep notification is posted under id 1 and the playback notification under id 2.
	 */
	private Notification sleepNotification, playNotification;
	private PhoneCallListener phoneListener;
	/**
	 * Registered for ACTION_AUDIO_BECOMING_NOISY in onCreate and unregistered in onDestroy.
	 */
	private final MediaButtonIntentReceiver noisyReceiver = new MediaButtonIntentReceiver();
	/**
	 * Set only when a call pauses playback that was running, so only those pauses are undone when
	 * the call ends.
	 */
	boolean wasPlayingBeforeCall;

	Handler handler = new PlayHandler(this);

	/**
	 * Returning null means no client can bind; all control arrives through start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private long lastTime;
	

	@Override
	public void onCreate() {
		super.onCreate();
		// Shakes are watched for the whole life of the service; onShake decides whether a shake
		// skips ahead.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.addListener(this);
		shakeDetector.start();
		settings = new AppSettings(this.getApplicationContext());
		
		mediaPlayer = new MediaPlayer();
		// A partial wake lock keeps the CPU running during playback while the screen is off.
		mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置类型
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnCompletionListener(this);

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiLock = wifiManager
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "PlayService");

		sleepNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From API 26 on a notification needs a channel; the icon is a drawable, not an id.
		if (Build.VERSION.SDK_INT >= 26)
			sleepNotificationManager.createNotificationChannel(new NotificationChannel("play", "听书", NotificationManager.IMPORTANCE_LOW));
		// Both notifications use the same custom layout. Their text and tap targets are filled in
		// later by setState and showSleepNotification.
		playNotification = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, "play").setSmallIcon(R.drawable.icon).build()
				: new Notification(R.drawable.icon, "", System.currentTimeMillis());
		playNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification);

		sleepNotification = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, "play").setSmallIcon(R.drawable.icon).build()
				: new Notification(R.drawable.icon, "", System.currentTimeMillis());
		sleepNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification);

		stopping = false;
		lastTime = 0;
		
		// Call listening starts only when an item plays, not here.
		phoneListener = new PhoneCallListener(this);
		// Headset keys and unplugging reach MediaButtonIntentReceiver while the service lives.
		((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
		registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

		playNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// startForeground(int, Notification) and stopForeground(boolean) are looked up by
		// reflection. If either one is missing, both handles are nulled and the setForeground path
		// is used instead.
		try {
			startForegroundMethod = getClass().getMethod("startForeground",
					startForegroundTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground",
					stopForegroundTypes);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
		}
		// setForeground is needed, and looked up, only where startForeground is missing.
		if (startForegroundMethod == null) try {
			setForegroundMethod = getClass().getMethod("setForeground",
					setForegroundTypes);
		} catch (NoSuchMethodException e) {
			// With neither API the service cannot enter the foreground, so creation fails.
			throw new IllegalStateException(
					"OS doesn't have Service.startForeground OR Service.setForeground!");
		}

		// -1 skips both notification branches of setState; only history, if an item is left, and
		// the controller are touched.
		setState(-1);
		// Starts the 20-second sleep-timer chain, which runs until onDestroy removes it, whether
		// or not anything is playing.
		handler.sendEmptyMessage(PlayHandler.MSG_CHECK_ALARM);
	}

	

	/**
	 * Teardown order matters. Listeners and receivers go first, then the timer messages so no tick
	 * touches the player after release, and the player is released last.
	 */
	@Override
	public void onDestroy() {
		phoneListener.stopListening(this);
		unregisterReceiver(noisyReceiver);
		((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
		handler.removeMessages(PlayHandler.MSG_REFRESH_PROGRESS);
		handler.removeMessages(PlayHandler.MSG_CHECK_ALARM);
		sleepNotificationManager.cancel(1);
		// Clearing the flag keeps a sleep timer from carrying over to the next session.
		settings.setAutoStop(false);
		
		if (wifiLock.isHeld())
			wifiLock.release();
		stopForegroundCompat();
		this.shakeDetector.stop();
		new LockServiceController(getApplicationContext()).stop();
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Every start intent lands here. A null intent, which the system can send when it restarts the
	 * service, or an unknown code stops the service.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The lock-screen controller is started on every command and stopped in onDestroy.
		new LockServiceController(this.getApplicationContext()).start();
		Logger.warn(PlayService.class, "onStart:" + startId);
		if (intent == null) {
			stopSelf();
			return;
		}
		int action = intent.getIntExtra("msg", -1);
		Logger.debug(PlayService.class, "action:" + action);
		if (action == PlayService.HANDLE_ITEM_PLAY) {
			Source item = (Source) intent
					.getSerializableExtra("source");
			playItem(item);
		} else if (action == PlayService.HANDLE_ITEM_SEEK) {
			int percent = intent.getIntExtra("percent", 0);
			// The target is a percent of the known duration: 25 of 200000 ms gives 50000 ms. While
			// buffering, only the stored position changes, and onPrepared seeks to it once the
			// player is ready.
			currentItem.position = percent * currentItem.duration / 100;
			Logger.info("seekTo:" + currentItem.position + " duration:"
					+ currentItem.duration);
			if (mediaPlayer != null && state != PlaybackCallback.STATE_BUFFERING)
				mediaPlayer.seekTo(currentItem.position);
		} else if (action == PlayService.HANDLE_ITEM_PAUSE) {
			pausePlayback();
		} else if (PlayService.HANDLE_ITEM_RESUME == action) {
			resumePlayback();
		} else if (action == PlayService.HANDLE_ITEM_CHECK_AUTO_STOP) {
			// A new sleep setting restarts the episode count from zero. The check then runs at
			// once to refresh the notification.
			playedCount = 0;
			this.checkSleepTimer();
		} else if (action == PlayService.HANDLE_ITEM_STOP) {
			stopPlayback();
		} else if (action == PlayService.HANDLE_ITEM_NEXT) {
			// moveNext and movePrevious change the Source in place; a false return ends playback.
			if (currentItem != null && currentItem.moveNext())
				playItem(currentItem);
			else
				stopPlayback();
		} else if (action == PlayService.HANDLE_ITEM_PREVIOUS) {
			if (currentItem != null && currentItem.movePrevious())
				playItem(currentItem);
			else
				stopPlayback();
		} else {
			stopSelf();
		}
	}

	private boolean stopping;

	/**
	 * Checks the sleep timer; it runs every 20 seconds from PlayHandler, on each completion and on
	 * request. Returns true only when it has stopped playback through exitApp, so onCompletion
	 * must not go on to the next chapter. Otherwise it refreshes the sleep notification, or
	 * cancels it when auto stop is off.
	 */
	final boolean checkSleepTimer() {
		// The auto-stop tick: the settings screen refreshes on it (AutoStopReceiver).
		sendBroadcast(new Intent("com.damiapk.ACTION_AUTOSTOP_TICK"));
		if (settings.isAutoStop()) {
			String msg = "";
			// Stop mode 0 only stops playback, while mode 1 also exits the app; this text just
			// names which. Any other mode leaves the suffix empty.
			if (settings.getStopMode() == 0)
				msg = "停止播放";
			else if (settings.getStopMode() == 1)
				msg = "退出软件";
			if (settings.getAutoSleepMode() == 1) {// 定集停止
				// onCompletion raises playedCount before calling this. With a limit of 3, the
				// third completion stops playback; after the first completion, left is 2.
				if (playedCount >= settings.getAutoSleepEpisodesCount()) {
					exitApp();
					return true;
				}
				int left = settings.getAutoSleepEpisodesCount() - playedCount;
				String message = "";
				if (left == 1)
					message = "播放完本集后将" + msg;
				else
					message = "播放完" + left + "集后将" + msg;
				
				showSleepNotification("自动睡眠(定集停止)", message);
			} else if (settings.getAutoSleepMode() == 0) {// 定时停止
				Logger.info("setTime:" + settings.getAutoSleepTime() + " now:"
						+ System.currentTimeMillis());
				// The stored sleep time is an absolute epoch time in milliseconds, compared
				// against the current clock.
				if (System.currentTimeMillis() >= settings.getAutoSleepTime()) {
					exitApp();
					return true;
				}
				// java.sql.Date is used here only as a java.util.Date so the stop time can be
				// formatted to the minute.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				showSleepNotification("自动睡眠(定时停止)", "将在"
						+ format.format(new Date(settings.getAutoSleepTime()))
						+ msg);
			}
		} else {
			// With auto stop off, any sleep notification left over from before is removed.
			sleepNotificationManager.cancel(1);
		}
		return false;
	}

	/**
	 * Parameter types for the reflective lookups. The argument arrays below are reused on every
	 * call.
	 */
	private static final Class[] startForegroundTypes = new Class[] {
			int.class, Notification.class };
	private static final Class[] stopForegroundTypes = new Class[] { boolean.class };
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	private static final Class[] setForegroundTypes = new Class[] { boolean.class };
	private Method setForegroundMethod;
	private Object[] setForegroundArgs = new Object[1];

	/**
	 * Leaves foreground mode; stopForeground(true) also removes the playback notification. On the
	 * fallback path it cancels notification 2 itself and calls setForeground(false).
	 */
	private void stopForegroundCompat() {
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			try {
				stopForegroundMethod.invoke(this, stopForegroundArgs);
			} catch (InvocationTargetException e) {
				Log.w("ApiDemos", "Unable to invoke stopForeground", e);
			} catch (IllegalAccessException e) {
				Log.w("ApiDemos", "Unable to invoke stopForeground", e);
			}
			return;
		}
		playNotificationManager.cancel(2);
		setForegroundArgs[0] = Boolean.FALSE;
		invokeStartForeground();
	}

	/**
	 * Calls setForeground with whatever setForegroundArgs holds, so callers set the flag first. It
	 * is only reached when startForeground was not found.
	 */
	private void invokeStartForeground() {
		try {
			setForegroundMethod.invoke(this, setForegroundArgs);
		} catch (InvocationTargetException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}

	/**
	 * Used for the resume command and after a call; it expects a prepared, paused player.
	 */
	private void resumePlayback() {
		mediaPlayer.start();
		setState(PlaybackCallback.STATE_PLAYING);
	}

	private void pausePlayback() {
		mediaPlayer.pause();
		setState(PlaybackCallback.STATE_PAUSED);
	}

	/**
	 * Ends the session. It records "isOpen" as false, publishes STATE_STOPPED (which clears
	 * currentItem), resets the player and stops the service. onDestroy releases the player.
	 */
	private void stopPlayback() {
		System.out.println("听书结束了----");
		PrefStore prefs = new PrefStore(this.getApplicationContext());
		prefs.putBoolean("isOpen", false);
		
		setState(PlaybackCallback.STATE_STOPPED);
		if (mediaPlayer != null)
			mediaPlayer.reset();
		sleepNotificationManager.cancel(1);
		stopping = false;
		stopSelf();
	}

	/**
	 * Runs when the sleep timer ends. In stop mode 1 it first opens the main screen with its exit
	 * action; in every mode it then stops playback. NEW_TASK is needed because a service has no
	 * activity task.
	 */
	private void exitApp() {
		if (settings.getStopMode() == 1) {
			Intent exit = new Intent(LMainActivity.ACTION_EXIT);
			exit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			exit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(exit);
		}
		stopPlayback();
	}

	public static final int HANDLE_ITEM_PLAY = 0;
	public static final int HANDLE_ITEM_STOP = 1;
	public static final int HANDLE_ITEM_SEEK = 5;
	public static final int HANDLE_ITEM_PAUSE = 3;
	public static final int HANDLE_ITEM_RESUME = 4;
	public static final int HANDLE_ITEM_CHECK_AUTO_STOP = 7;
	public static final int HANDLE_ITEM_NEXT = 8;
	public static final int HANDLE_ITEM_PREVIOUS = 9;

	/**
	 * Starts a chapter. A running player is first stopped and reset, and a paid chapter may be
	 * refused. The source is then chosen and prepared asynchronously, and onPrepared or onError
	 * carries on.
	 */
	private void playItem(Source item) {
		if (mediaPlayer.isPlaying()) {
			Logger.debug("Prepare Play:" + mediaPlayer.isPlaying());
			mediaPlayer.stop();
			mediaPlayer.reset();
			this.phoneListener.stopListening(this);
		}
		// Chapters from index 10 on are checked. The per-book flag key_<bookId> in book_list,
		// which defaults to the account's VIP status, must be true unless the price is 0 or less.
		// For example, with the flag missing, no VIP and a price of 5, the chapter is refused.
		if (item.sourceType == SourceType.NetBook && item.index >= 10) {
			int bookId = item.bookId;
			if (!getSharedPreferences("book_list", Context.MODE_PRIVATE)
					.getBoolean("key_" + bookId, AccountManager
							.get(PlayService.this).isVip())
					&& item.price > 0) {
				Logger.debug("showBuyActivity");
				
				// A refused chapter opens the play screen with action 3 and the item, and playback
				// stops.
				Intent view = new Intent(getApplicationContext(),item.sourceType == SourceType.NetBook ? PlayActivity.class : LCPlayActivity.class);
				view.putExtra("action", 3);
				view.putExtra("obj", item);
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(view);
				stopPlayback();
				return;
			}
		}
		// Registered here and unregistered on completion or when a running item is replaced, so a
		// call only pauses an item that is in play.
		this.phoneListener.startListening(this);

		currentItem = item;
		Logger.info("Play:" + currentItem.toString());
		// BUFFERING is set after currentItem because setState reads it for the notification text
		// and history.
		setState(PlaybackCallback.STATE_BUFFERING);
		currentTitle = currentItem.fileName;

		if (currentItem.sourceType == SourceType.NetBook) {
			mediaPlayer.reset();
			if (!wifiLock.isHeld())
				wifiLock.acquire();
			try {
				// Downloaded chapters live at baseDir/largeName/bookName/<built name>.mp3. If that
				// file exists it is played; otherwise fileUrl is streamed.
				File file = new File(App.getInstance().getSettings().getBaseDir(), currentItem.largeName + "/" + currentItem.bookName + "/" + BookInfo.buildFileName(currentItem.bookName, currentItem.index) + ".mp3");
				if(file.exists()) {
					mediaPlayer.setDataSource(this.getApplicationContext(),
							Uri.fromFile(file));
				} else {
					mediaPlayer.setDataSource(currentItem.fileUrl);
				}
				// A source that cannot be opened takes the player's error path, which stops playback.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		} else if (currentItem.sourceType == SourceType.SDCardFile) {
			mediaPlayer.reset();
			try {
				// For SD-card items, fileUrl holds the folder and fileName holds the name without
				// the .mp3 extension.
				File file = new File(currentItem.fileUrl,
					currentItem.fileName + ".mp3");
				mediaPlayer.setDataSource(
					this.getApplicationContext(), Uri.fromFile(file));				
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
		// Only one progress chain is kept; a second one would double the ticks.
		if (!handler.hasMessages(PlayHandler.MSG_REFRESH_PROGRESS))
			handler.sendEmptyMessage(PlayHandler.MSG_REFRESH_PROGRESS);
	}

	/**
	 * Shows the ongoing sleep notification under id 1; tapping it opens the main screen with tab
	 * "set". Posting again with the same id replaces it.
	 */
	private void showSleepNotification(String title, String message) {
		sleepNotification.flags = Notification.FLAG_ONGOING_EVENT;
		sleepNotification.defaults = 0;
		sleepNotification.icon = R.drawable.icon;
		Intent intent = new Intent(getApplicationContext(), LMainActivity.class);
		intent.putExtra("tab", "set");
		sleepNotification.tickerText = "自动睡眠模式开启";
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		sleepNotification.contentIntent = pendingIntent;
		sleepNotification.contentView.setTextViewText(R.id.notification_title,
				title);
		sleepNotification.contentView.setTextViewText(
				R.id.notification_message, message);
		sleepNotificationManager.notify(1, sleepNotification);
	}

	/**
	 * Each send* helper starts this service with a HANDLE_ITEM_* code in "msg". onStart handles
	 * it, and the service is created first if it is not running.
	 */
	public static void sendPlayPrevious(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_PREVIOUS);
		context.startService(service);
	}

	public static void sendPlayNext(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_NEXT);
		context.startService(service);
	}

	/**
	 * Null when nothing is loaded or after a stop.
	 */
	public static final Source getCurrentItem() {
		return currentItem;
	}

	public static void sendPlay(Context context, Source item) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_PLAY);
		service.putExtra("source", item);
		context.startService(service);
	}

	/**
	 * Matches by book name and source type.
	 */
	public static boolean isCurrentItem(Book book, SourceType type) {
		return (currentItem != null
				&& currentItem.bookName.equals(book.name) && currentItem.sourceType == type);
	}

	/**
	 * Matches by chapter file name only, whatever the source type.
	 */
	public static boolean isCurrentBook(BookInfo bookInfo) {
		return currentItem != null
				&& currentItem.fileName.equals(bookInfo.fileName);
	}

	public static boolean isCurrentTitle(String title, SourceType sourceType) {
		return currentItem != null
				&& currentItem.fileName.equals(title) && currentItem.sourceType == sourceType;
	}

	public static void sendSleepCheck(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_CHECK_AUTO_STOP);
		context.startService(service);
	}

	/**
	 * onStart maps percent onto the duration as percent/100 of it.
	 */
	public static void sendSeek(Context context, int percent) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_SEEK);
		service.putExtra("percent", percent);
		context.startService(service);
	}

	public static int getState() {
		return state;
	}

	public static void sendPause(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_PAUSE);
		context.startService(service);
	}

	/**
	 * Set before a seek so the tick stops overwriting the position until onSeekComplete clears it.
	 */
	public static void beginSeek() {
		seeking = true;
	}

	public static void sendResume(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_RESUME);
		context.startService(service);
	}

	public static void sendStop(Context context) {
		Intent service = new Intent(context, PlayService.class);
		service.putExtra("msg", PlayService.HANDLE_ITEM_STOP);
		context.startService(service);
	}

	/**
	 * True for playing, paused and buffering; false for stopped and for -1 before the first item.
	 */
	public static boolean isActive() {
		return state != PlaybackCallback.STATE_STOPPED && state != -1;
	}

	/**
	 * Central state change: stores the code, then saves history. PLAYING, PAUSED and BUFFERING put
	 * the service in the foreground with notification 2. STOPPED clears the item and the tick, and
	 * any other code except -1 leaves foreground. The controller is told last.
	 */
	private void setState(int state) {
		Logger.info(PlayService.class, "setState:" + state);
		PlayService.state = state;
		// A stop does not write the row again: it may just have been deleted, and the ticker
		// saved the position a second ago.
		if (currentItem != null && state != PlaybackCallback.STATE_STOPPED) {
			App.getInstance().getBookDatabase().saveHistory(currentItem);
		}
		// These three states need currentItem to be set, since the notification uses its file name
		// and source type.
		if(state == PlaybackCallback.STATE_PLAYING || state == PlaybackCallback.STATE_PAUSED || state == PlaybackCallback.STATE_BUFFERING) {
			playNotification.flags = Notification.FLAG_ONGOING_EVENT;
			playNotification.defaults = 0;
			playNotification.icon = R.drawable.icon;
			Intent intent = new Intent(getApplicationContext(), currentItem.sourceType == SourceType.NetBook ? PlayActivity.class : LCPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("action", 1);
			intent.putExtra("obj", currentItem);
			playNotification.tickerText = "正在收听:" + currentItem.fileName;
			PendingIntent pendingIntent = PendingIntent.getActivity(
					this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			playNotification.contentIntent = pendingIntent;
			playNotification.contentView.setTextViewText(
					R.id.notification_title, "听书");
			if(state == PlaybackCallback.STATE_PLAYING) {
				playNotification.contentView.setTextViewText(
						R.id.notification_message, "正在播放:" + currentItem.fileName);
			} else if(state == PlaybackCallback.STATE_PAUSED) {
				playNotification.contentView.setTextViewText(
						R.id.notification_message, "暂停播放:" + currentItem.fileName);
			} else {
				playNotification.contentView.setTextViewText(
						R.id.notification_message, "正在加载:" + currentItem.fileName);
			}
			// The notification is posted through startForeground under id 2, so the service runs
			// in the foreground while audio plays. The fallback sets foreground and then posts the
			// notification directly.
			if (startForegroundMethod != null) {
				startForegroundArgs[0] = Integer.valueOf(2);
				startForegroundArgs[1] = playNotification;
				try {
					startForegroundMethod.invoke(this, startForegroundArgs);
				} catch (InvocationTargetException e) {
					Log.w("ApiDemos", "Unable to invoke method", e);
				} catch (IllegalAccessException e) {
					Log.w("ApiDemos", "Unable to invoke method", e);
				}
			} else {
				setForegroundArgs[0] = Boolean.TRUE;
				invokeStartForeground();
				playNotificationManager.notify(2, playNotification);
			}
		} else if(state != -1) {
			if(state == PlaybackCallback.STATE_STOPPED) {
				// The tick is removed before the item is cleared, so PlayHandler stops reading
				// currentItem.
				handler.removeMessages(PlayHandler.MSG_REFRESH_PROGRESS);
				currentItem = null;
				if (mediaPlayer != null && isActive()) {				
					try {
						mediaPlayer.stop();					
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					}
				}
			}
			// Every state other than the three above and -1 drops foreground and the playback
			// notification.
			stopForegroundCompat();
		}
		// The controller is fetched from App on each call and may be null when no screen is
		// listening.
		PlaybackCallback controller = App.getInstance().getPlayController();
		if(controller != null) {
			controller.onStateChanged(state);
		}
	}

	/**
	 * Handles both player errors and failures caught in playItem. With an item it shows a dialog
	 * offering an error report or network settings; without one it shows a toast. Playback always
	 * stops. For errors raised by the player, returning false means MediaPlayer then also calls
	 * onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("onError:" + extra + " what:" + what);
		if(PlayService.currentItem == null) {
			Toast.makeText(this.getApplicationContext(), "播放错误，请重试", Toast.LENGTH_SHORT).show();
		} else {
			currentTitle = currentItem.fileName;
			// Captured before stopPlayback clears currentItem, so the report still carries the
			// chapter's ids and names.
			final Source book = currentItem;
			AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
			builder.setTitle("提示");
			BookInfo info = new BookInfo();
			info.bookId = book.bookId;
			info.fileId = book.fileId;
			info.bookName = book.bookName;
			info.fileName = book.fileName;
			builder.setMessage("播放错误，是否提交错误报告？或者检查一下您的网络线路设置是否错误！");
			builder.setPositiveButton("报错", new ReportClickListener(this, info));
			builder.setNeutralButton("线路设置", new NetworkSettingsClickListener(this));
			builder.setNegativeButton("取消", null);
			AlertDialog dialog = builder.create();
			// The service has no activity window, so the dialog uses TYPE_SYSTEM_ALERT.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
		stopPlayback();
		return false;
	}

	@Override
	public void onShake() {
		// A shake while active and enabled goes through sendPlayNext, the same path as the next
		// command.
		if (isActive() && settings.isShakeOpen()) {
			sendPlayNext(this);
		}
	}

	@Override
	public void pauseForCall() {
		// Only a running player is paused, so if the user paused before the call, playback stays
		// paused afterwards.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			wasPlayingBeforeCall = mediaPlayer.isPlaying();
			pausePlayback();
		}
	}

	@Override
	public void resumeAfterCall() {
		if (state == PlaybackCallback.STATE_PAUSED && wasPlayingBeforeCall)
			resumePlayback();
		// The flag holds for this call only, so a later pause by the user outlasts the next call.
		wasPlayingBeforeCall = false;
	}

	/**
	 * Forwards the buffering percent with the current item to the controller, if there is one.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		PlaybackCallback controller = App.getInstance().getPlayController();
		if(controller != null) {
			controller.onBufferProgress(currentItem, percent);
		}
	}

	/**
	 * Counts the finished chapter, keeps its end position and stops call listening. The sleep
	 * timer then decides first; only with loop on and a next chapter available does playback
	 * continue.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info(PlayService.class, "onCompletion");
		this.playedCount++;
		if(currentItem != null)
			currentItem.position = mp.getCurrentPosition();
		this.phoneListener.stopListening(this);
		if (checkSleepTimer())// 定时关机
			return;			
		if (settings.isLoop() && currentItem != null && currentItem.moveNext()) {
			Logger.info("loop:" + currentItem.toString());
			playItem(currentItem);
		} else {
			stopPlayback();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug(PlayService.class, "onPrepared duration:" + mp.getDuration() + "ms");
		// Clamps the resume point. A saved position at or past the end steps back 5 s, so duration
		// 60000 with position 60000 gives 55000. A negative result, as with a 3000 ms chapter,
		// becomes 0.
		if(currentItem.position >= mp.getDuration()) currentItem.position = mp.getDuration() - 5000;
		if(currentItem.position <= 0) currentItem.position = 0;		
		mediaPlayer.start();
		// This seek also ends in onSeekComplete, which resets the seeking flag.
		mediaPlayer.seekTo(currentItem.position);
		// Duration is stored before setState so the history it saves carries the real length.
		currentItem.duration = mp.getDuration();
		setState(PlaybackCallback.STATE_PLAYING);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.debug("onSeekComplete");
		// With the seek done, the progress tick resumes updating the position.
		PlayService.seeking = false;
	}

}
