/*
 * Drives the sleep timer end to end under Robolectric. Each test starts a book playing, either a
 * network book in PlayActivity or a folder of local files in LCPlayActivity, and sets a timer
 * through the player's dialog or the settings screen's dialog. It then advances the ServiceHost
 * and checks PlayService's state, the current chapter, broadcasts, the notification text or the
 * stored wake time. setUp makes every media source one minute long, so chapter ends and a
 * one-minute timer fall at predictable points. A play helper must run first, because the dialog
 * helpers act on the screen it opens.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.service.ServiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import host.AppRun;
import host.WithBookServer;

/** The app's own code reads the host's clock (instrumented), so a minute passes when the looper runs one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zallenex.listen")
public class SleepTimerTest extends WithBookServer {
	/**
	 * The Robolectric application, used to read recorded intents, broadcasts, notifications and
	 * system services.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	ServiceHost host;

	@Before
	public void setUp() throws Exception {
		// Every source reports 60000 ms, so each chapter completes one minute after it starts;
		// each test also gets a fresh ServiceHost.
		AppRun.giveMediaInfo();
		host = new ServiceHost();
	}

	/** 三国演义 (free, 25 chapters) playing from its first chapter in the net player. */
	PlayActivity playNetBook() {
		Book book = new Book();
		book.id = 1005;
		book.name = "三国演义";
		book.count = 25;
		book.largeName = "评书";
		// Launching from a bare activity only records the intent; the next line builds
		// PlayActivity from that recorded intent so its extras arrive as on a device.
		PlayActivity.launchWithBook(Robolectric.setupActivity(android.app.Activity.class), book);
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The chapter list loads in the background, so it must settle before item 0, the first
		// chapter, can be clicked.
		AppRun.settle(1500);
		activity.chapterList.getListView().performItemClick(null, 0, 0);
		// Hands the play request to the started service and runs it briefly so playback is under
		// way before the helper returns.
		host.pump();
		host.run(5);
		return activity;
	}

	/** The player's sleep button, the custom minutes, then the stop-or-exit radio and OK. */
	SleepTimerDialog setMinutes(PlayActivity activity, String minutes, int choice) {
		activity.findViewById(R.id.second_button).performClick();
		SleepTimerDialog dialog = activity.sleepDialog;
		dialog.findViewById(R.id.sleepSelects).performClick();
		dialog.findViewById(R.id.sleepCustom).performClick();
		((EditText) dialog.findViewById(R.id.sleepTimerInput)).setText(minutes);
		dialog.findViewById(choice).performClick();
		dialog.findViewById(R.id.sleepSubmit).performClick();
		host.pump();
		return dialog;
	}

	/**
	 * Searches depth first for a TextView whose text equals the given text exactly, then climbs to
	 * the nearest view at or above it that has a click listener, because the label itself may
	 * carry none. It returns true once one is clicked and false if no view's text matches.
	 */
	static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			while (!view.hasOnClickListeners())
				view = (View) view.getParent();
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (click(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	/**
	 * Clicks the list item at this index in the most recent AlertDialog, so successive calls each
	 * act on whichever dialog is then the latest.
	 */
	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void oneMinuteFromThePlayerStopsPlayback() {
		// With a one-minute timer the two waits bracket the deadline: playback is still on after
		// the first wait and stopped after the second, and the timer's tick broadcast was sent
		// along the way.
		setMinutes(playNetBook(), "1", R.id.stop);
		host.run(30);
		assertEquals(PlaybackCallback.STATE_PLAYING, PlayService.getState());
		host.run(50);
		assertEquals(PlaybackCallback.STATE_STOPPED, PlayService.getState());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.damiapk.ACTION_AUTOSTOP_TICK".equals(i.getAction())));
	}

	@Test
	public void cancelKeepsPlaying() {
		PlayActivity activity = playNetBook();
		setMinutes(activity, "1", R.id.stop);
		// Reopening the sleep dialog and pressing cancel drops the pending timer: after the same
		// total wait that stopped playback above, it still plays and has moved on to the second
		// one-minute chapter.
		activity.findViewById(R.id.second_button).performClick();
		activity.sleepDialog.findViewById(R.id.sleepCancel).performClick();
		host.pump();
		host.run(80);
		assertEquals(PlaybackCallback.STATE_PLAYING, PlayService.getState());
		assertEquals("第2集", PlayService.getCurrentItem().fileName);
	}

	@Test
	public void minutesOutOfRangeAreRefusedOrCapped() {
		PlayActivity activity = playNetBook();
		// Zero minutes is refused: the dialog stays open, a toast explains why, and no wake time
		// is stored, leaving 0.
		assertTrue(setMinutes(activity, "0", R.id.stop).isShowing());
		assertEquals("不能设置0分钟", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.settings.getAutoSleepTime());
		// 150 minutes is capped to 120, so the stored wake time is now plus 120 × 60000 =
		// 7,200,000 ms, within one second.
		setMinutes(activity, "150", R.id.stop);
		assertEquals(120 * 60000L, activity.settings.getAutoSleepTime() - ShadowSystem.currentTimeMillis(), 1000);
	}

	@Test
	public void exitChoiceFromSettingsClosesTheApp() throws Exception {
		PlayActivity player = playNetBook();
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		SetActivity set = (SetActivity) main.getLocalActivityManager().getCurrentActivity();
		// Opens the settings tab's sleep dialog by its row label, then sets one minute with the
		// inactive option instead of the player's stop choice.
		assertTrue(click(set.getWindow().getDecorView(), "睡眠模式设置"));
		SettingsSleepTimerDialog dialog = set.sleepTimerDialog;
		dialog.findViewById(R.id.timer_option).performClick();
		dialog.findViewById(R.id.custom).performClick();
		((EditText) dialog.findViewById(R.id.autostop_minutes)).setText("1");
		dialog.findViewById(R.id.inactive).performClick();
		dialog.findViewById(R.id.ok).performClick();
		host.pump();
		host.run(80);
		Intent exit;
		// Skips recorded activity starts until the exit request appears; that intent must resolve
		// to the main screen.
		while (!LMainActivity.ACTION_EXIT.equals((exit = shadowOf(app).getNextStartedActivity()).getAction())) {
		}
		assertEquals(LMainActivity.class.getName(), app.getPackageManager().resolveActivity(exit, 0).activityInfo.name);
		// onNewIntent is protected, so reflection delivers the exit intent; invoke still
		// dispatches to LMainActivity's override, which must finish the screen and leave playback
		// stopped.
		java.lang.reflect.Method onNewIntent = android.app.Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
		onNewIntent.setAccessible(true);
		onNewIntent.invoke(main, exit);
		assertTrue(main.isFinishing());
		assertEquals(PlaybackCallback.STATE_STOPPED, PlayService.getState());
	}

	/** The local player with four chapters in a folder, playing the first. */
	LCPlayActivity playFolder() throws Exception {
		// Empty files are enough because the media info provider gives every source a minute
		// whatever its content; the numbered names fix the play order.
		File dir = new File(app.getFilesDir(), "评书/隋唐演义");
		dir.mkdirs();
		for (String name : new String[] { "0001_一", "0002_二", "0003_三", "0004_四" })
			new File(dir, name + ".mp3").createNewFile();
		LCPlayActivity.startWithFile(Robolectric.setupActivity(android.app.Activity.class), dir);
		LCPlayActivity activity = Robolectric.buildActivity(LCPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppRun.settle(1000);
		// Starting by name picks the first chapter; the final click on the sleep button opens the
		// first list dialog that choose() then acts on.
		activity.playByName("0001_一");
		host.pump();
		host.run(5);
		activity.findViewById(R.id.second_button).performClick();
		return activity;
	}

	String sleepMessage() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// Notification 1 carries the sleep status; its RemoteViews are inflated against the app to
		// read the message text.
		View view = shadowOf(manager).getNotification(1).contentView.apply(app, null);
		return ((TextView) view.findViewById(R.id.notification_message)).getText().toString();
	}

	@Test
	public void twoEpisodesStopAfterTheSecondChapter() throws Exception {
		// Three picks in successive list dialogs set a two-chapter stop. The message counts down
		// from two chapters to the current one after the first one-minute chapter ends, and
		// playback stops after the second.
		playFolder();
		choose(1);
		choose(1);
		choose(0);
		host.pump();
		assertEquals("播放完2集后将停止播放", sleepMessage());
		host.run(60);
		assertEquals("0002_二", PlayService.getCurrentItem().fileName);
		assertEquals("播放完本集后将停止播放", sleepMessage());
		host.run(60);
		assertEquals(PlaybackCallback.STATE_STOPPED, PlayService.getState());
	}

	@Test
	public void clockTimeAlreadyPastMeansTomorrow() throws Exception {
		// The clock is set 12 hours after the epoch, and the picker is set to the minute before
		// now, a time already past today. For example, if now reads 12:00 and 11:59 is chosen, the
		// wake time moves to 11:59 tomorrow, about 23 h 59 min ahead, inside the asserted 23 to 24
		// hours.
		SystemClock.setCurrentTimeMillis(12 * 3600000L);
		LCPlayActivity activity = playFolder();
		choose(0);
		Calendar before = Calendar.getInstance();
		before.setTimeInMillis(ShadowSystem.currentTimeMillis() - 60000);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(before.get(Calendar.HOUR_OF_DAY));
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(before.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(0);
		long ahead = activity.sleepSettings.getAutoSleepTime() - ShadowSystem.currentTimeMillis();
		assertTrue(ahead > 23 * 3600000L && ahead < 24 * 3600000L);
	}

	@Test
	public void shakeMovesToTheNextChapterAtTheChosenSensitivity() {
		SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		SetActivity set = (SetActivity) main.getLocalActivityManager().getCurrentActivity();
		// Picks the third sensitivity item in the settings dialog before the book starts playing.
		assertTrue(click(set.getWindow().getDecorView(), "摇晃灵敏度"));
		choose(2);
		playNetBook();
		// At this sensitivity a change of 17 m/s² leaves the first chapter playing, while 30 skips
		// to the next. After the keyShakeOpen toggle in settings is clicked, the same 30 no longer
		// skips.
		shake(sensors, accelerometer, 17);
		assertEquals("第1集", PlayService.getCurrentItem().fileName);
		shake(sensors, accelerometer, 30);
		assertEquals("第2集", PlayService.getCurrentItem().fileName);
		set.getWindow().getDecorView().findViewWithTag("keyShakeOpen").performClick();
		shake(sensors, accelerometer, 30);
		assertEquals("第2集", PlayService.getCurrentItem().fileName);
	}

	/** Two readings 100 ms apart that differ by the given m/s², after the 2 s pause between shakes. */
	void shake(SensorManager sensors, Sensor accelerometer, float change) {
		host.run(3);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		// SystemClock.sleep advances Robolectric's clock, so the app sees the two readings 100 ms
		// apart.
		SystemClock.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { change, 0, 9.8f }).build());
		host.pump();
	}
}
