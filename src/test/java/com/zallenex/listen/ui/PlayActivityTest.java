/*
 * Covers the online play screen for books served by the local book server. PlayActivity is built
 * either through launchWithBook or through the detail page's play button, and then given 1.5 s to
 * settle so the chapter list can load. A ServiceHost made before each test drives PlayService:
 * pump delivers pending work, and run(n) lets playback go on for n seconds. After run(10), for
 * example, the position stored in history is at least 9000 ms. Assertions read the player widget,
 * notifications, history, toasts and the reports the server recorded.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.zallenex.listen.App;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.service.ServiceHost;
import com.zallenex.listen.widget.PlayListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.AppRun;
import host.WithBookServer;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest extends WithBookServer {
	final Application app = RuntimeEnvironment.getApplication();
	ServiceHost host;

	@Before
	public void setUp() throws Exception {
		// A new host per test, so no queued service work carries over between tests.
		host = new ServiceHost();
	}

	/** The play screen of the free book 1005 (25 chapters) as the book detail opens it. */
	PlayActivity open() {
		Book book = new Book();
		book.id = 1005;
		book.name = "三国演义";
		book.count = 25;
		// launchWithBook needs an activity to start from; a bare, set-up Activity is enough. The
		// intent it records is then taken off the application's queue.
		PlayActivity.launchWithBook(Robolectric.setupActivity(Activity.class), book);
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** The play screen as the book detail's play button opens it. */
	PlayActivity fromDetail(int id, String name) {
		LMainActivity main = AppRun.openApp();
		BookOnlineActivity online = AppRun.openBookDetail(main, id, name);
		online.findViewById(R.id.play_button).performClick();
		return open(shadowOf(app).getNextStartedActivity());
	}

	PlayActivity open(Intent sent) {
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, sent).setup().get();
		AppRun.settle(1500);
		return activity;
	}

	void tap(PlayActivity activity, int row) {
		// Pumping after the click lets the service handle the play request before the caller
		// asserts anything.
		activity.chapterList.getListView().performItemClick(null, row, row);
		host.pump();
	}

	static void jump(PlayActivity activity, String number) {
		activity.chapterInput.setText(number);
		activity.findViewById(R.id.btn_go_chapter).performClick();
		AppRun.settle(1000);
	}

	@Test
	public void freeChapterPlaysWithPanelAndControls() {
		PlayActivity activity = fromDetail(1005, "三国演义");
		// The first page holds 20 of the book's 25 chapters.
		assertEquals(20, activity.chapterList.getAdapter().getCount());
		tap(activity, 0);
		host.run(5);
		assertEquals("正在播放:三国演义-第1集", activity.playerWidget.trackText.getText().toString());
		assertEquals(NetUtils.formatTime(ServiceHost.position()), activity.playerWidget.titleText.getText().toString());
		assertEquals("01:00", activity.playerWidget.artistText.getText().toString());
		assertTrue(activity.playerWidget.progressBar.getProgress() > 0);
		assertEquals("正在收听:第1集", shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(2).tickerText.toString());
		activity.playerWidget.progressBar.setProgress(50);
		activity.playerWidget.onStopTrackingTouch(activity.playerWidget.progressBar);
		host.pump();
		// The chapter lasts 60 s, as "01:00" shows. Seeking to progress 50 therefore lands at 50%
		// of 60000 ms, which is 30000 ms.
		assertEquals(30000, ServiceHost.position());
		activity.playerWidget.volumeButton.performClick();
		AudioManager audio = (AudioManager) activity.getSystemService(Application.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_media_volumeup).performClick();
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
		activity.playerWidget.nextButton.performClick();
		host.pump();
		assertEquals("第2集", PlayService.getCurrentItem().fileName);
		activity.playerWidget.previousButton.performClick();
		host.pump();
		assertEquals("第1集", PlayService.getCurrentItem().fileName);
		activity.playerWidget.playButton.performClick();
		host.pump();
		assertEquals(3, PlayService.getState());
		activity.playerWidget.stopButton.performClick();
		host.pump();
		assertEquals(1, PlayService.getState());
		assertEquals("", activity.playerWidget.trackText.getText().toString());
	}

	@Test
	public void historyHoldsChapterAndReopeningResumesThere() {
		// Row 2 is chapter 3 ("第3集"), because rows count from 0.
		tap(open(), 2);
		host.run(10);
		PlayService.sendStop(app);
		host.pump();
		HistorySource history = App.getInstance().getBookDatabase().findHistory("三国演义", SourceType.NetBook);
		assertEquals("第3集", history.fileName);
		assertTrue(history.position >= 9000);
		LMainActivity main = AppRun.openApp();
		main.selectTab(1);
		AppRun.settle(1000);
		BookshelfActivity shelf = (BookshelfActivity) main.getLocalActivityManager().getCurrentActivity();
		StringBuilder shown = new StringBuilder();
		AppRun.collectText(shelf.historyFragment, shown);
		assertTrue(shown.toString(), shown.toString().contains("三国演义\n上次收听至第3集"));
		shelf.historyFragment.listView.getListView().performItemClick(null, 0, 0);
		Intent sent;
		// Discards any intents queued before the play screen until one whose class name ends with
		// PlayActivity turns up.
		while (!(sent = shadowOf(app).getNextStartedActivity()).getComponent().getClassName().endsWith("PlayActivity"))
			;
		open(sent);
		host.run(2);
		assertEquals("第3集", PlayService.getCurrentItem().fileName);
		assertTrue(ServiceHost.position() >= 9000);
	}

	@Test
	public void jumpChecksInputAndCompletionCrossesThePage() {
		PlayActivity activity = open();
		// 26 is beyond the book's 25 chapters and is refused with a toast. 21 loads the next page,
		// after which the adapter holds all 25.
		jump(activity, "26");
		assertEquals("请输入正确章节数", ShadowToast.getTextOfLatestToast());
		jump(activity, "21");
		assertEquals(25, activity.chapterList.getAdapter().getCount());
		tap(activity, 19);
		// Row 19 is chapter 20, the last row of the first page. After 61 s its 60-second chapter
		// has ended and playback continues to chapter 21.
		host.run(61);
		assertEquals("第21集", PlayService.getCurrentItem().fileName);
	}

	@Test
	public void stopOnALaterChapterStops() {
		PlayActivity activity = open();
		tap(activity, 1);
		host.run(2);
		activity.playerWidget.stopButton.performClick();
		host.pump();
		assertEquals(PlaybackCallback.STATE_STOPPED, PlayService.getState());
	}

	@Test
	public void jumpAfterRotationShowsOnTheList() {
		ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, open().getIntent()).setup();
		AppRun.settle(1500);
		// recreate stands for a rotation. The list checked below is the sibling placed just before
		// the player's root view, which is the list shown after recreation.
		PlayActivity activity = screen.recreate().get(); // as on rotation
		AppRun.settle(1500);
		jump(activity, "21");
		ViewGroup column = (ViewGroup) activity.playerWidget.rootView.getParent();
		PlayListView shown = (PlayListView) column.getChildAt(column.indexOfChild(activity.playerWidget.rootView) - 1);
		assertEquals(25, shown.getAdapter().getCount());
	}

	@Test
	public void wifiAsksForTheNetworkType() {
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PlayActivity activity = open();
		// An active Wi-Fi connection makes the screen ask on open. After the positive click, a
		// second dialog offers the network types, and its item 2 is stored as the user's type.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2, activity.settings.getUserNetType());
	}

	@Test
	public void chapterListLoadsOnMobileDataWithoutPhonePermission() {
		// Read-phone-state permission is withheld to show that the chapter list still loads
		// without it.
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals(20, open().chapterList.getAdapter().getCount());
	}

	@Test
	public void reportOfAChapterArrivesAtTheServer() {
		PlayActivity activity = open();
		// getChildAt depends on laid-out children; child 1 is chapter 2, which the report screen
		// names.
		activity.chapterList.getListView().getChildAt(1).findViewById(R.id.report_button).performClick();
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		report.messageInput.setText("没有声音");
		report.reasonGroup.check(R.id.report_reason_other);
		report.findViewById(R.id.third_button).performClick();
		AppRun.settle(1500);
		// The assertions read the last report the server recorded.
		Map<String, String> sent = server.reports().get(server.reports().size() - 1);
		assertEquals("1005", sent.get("lid"));
		assertEquals("3", sent.get("type"));
		assertTrue(sent.get("message").contains("没有声音"));
		assertEquals("章节名:第2集", report.chapterNameView.getText().toString());
		assertEquals("感谢您的反馈,我们会尽快处理.", ShadowToast.getTextOfLatestToast());
	}
}
