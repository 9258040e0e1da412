/*
 * Checks the settings tab of the main screen and the book-request screen. Settings rows are found
 * by their tag inside settingsContainer. Each helper clicks a row, settles 100 ms, and reads the
 * effect in one of three places: the next started intent, the latest toast or the latest dialog.
 * Book requests go to the local server, and the server's list of reports shows what arrived.
 */
package com.zallenex.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppRun;
import host.WithBookServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends WithBookServer {
	/**
	 * Tags of the checkbox rows. The first test clicks each row once and then checks the stored
	 * value behind it.
	 */
	static final String[] TOGGLES = { "isloop", "keyShakeOpen", "keyGoon", "noImage", "autopause", "opensuo" };

	static SetActivity settingsTab() {
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		return (SetActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	static View click(SetActivity set, String tag) {
		View row = set.settingsContainer.findViewWithTag(tag);
		row.performClick();
		AppRun.settle(100);
		return row;
	}

	static String opened(SetActivity set, String tag) {
		click(set, tag);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Explicit intents are reported by short class name, implicit ones by action and data. A
		// chooser intent with no data gives its action followed by " null", because string
		// concatenation writes a null data string as "null".
		return intent.getComponent() != null ? intent.getComponent().getShortClassName()
				: intent.getAction() + " " + intent.getDataString();
	}

	static String toast(SetActivity set, String tag) {
		click(set, tag);
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog(SetActivity set, String tag) {
		click(set, tag);
		// The cast fails if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void eachRowOpensOrTogglesWhatItSays() {
		SetActivity set = settingsTab();
		AppSettings settings = App.getInstance().getSettings();
		assertEquals("com.ixvivel.offers.OffersActivity", opened(set, "app"));
		assertEquals("com.ixvivel.offers.OffersActivity", opened(set, "showoffers"));
		assertEquals(".ui.RequestBook", opened(set, "request"));
		set.findViewById(R.id.first_button).performClick();
		assertEquals("com.ixvivel.offers.OffersActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
		assertEquals(Intent.ACTION_CHOOSER + " null", opened(set, "shareFriend"));
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.zallenex.listen", opened(set, "rate"));
		assertEquals("今天已经签到", toast(set, "sign"));
		assertEquals("没有新版本", toast(set, "update"));
		assertEquals("反馈服务暂不可用", toast(set, "feedback"));
		assertTrue(shadowOf(dialog(set, "aboutus")).getTitle().toString().startsWith("安卓听书"));
		assertTrue(shadowOf(dialog(set, "free")).getMessage().toString().endsWith("您的当前积分：0"));

		shadowOf(dialog(set, "keyShakeLevel")).clickOnItem(0);
		// Item 0 stores a shake level of 1000, and the row's subtitle reflects it.
		assertEquals(1000, settings.getShakeLevel());
		assertEquals("当前灵敏度为低", ((TextView) set.settingsContainer.findViewWithTag("keyShakeLevel")
				.findViewById(R.id.idv_main_set_txt_sub)).getText().toString());
		shadowOf(dialog(set, "userNetType")).clickOnItem(1);
		assertEquals(1, settings.getUserNetType());

		// The folder row opens the chooser at the download folder; going up and confirming stores the parent.
		click(set, "keyBaseDir");
		ActivityController<ChooseDirActivity> chooser = Robolectric.buildActivity(ChooseDirActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		chooser.get().findViewById(R.id.back).performClick();
		// The back button sends the parent folder to the same chooser as a new intent. Confirming
		// stores that parent, and refreshState makes the row show it.
		chooser.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		chooser.get().findViewById(R.id.confirm).performClick();
		set.refreshState();
		assertEquals("当前路径为:/sdcard", ((TextView) set.downloadDirRow.findViewById(R.id.idv_main_set_txt_sub)).getText().toString());

		boolean[] before = new boolean[TOGGLES.length];
		for (int i = 0; i < TOGGLES.length; i++) {
			// Records each checkbox's state after its single click, for comparison once the app
			// restarts.
			before[i] = ((CheckBox) click(set, TOGGLES[i])).isChecked();
		}
		assertEquals(false, settings.isLoop());
		assertEquals(false, settings.isShakeOpen());
		// With shake turned off, the shake-level row is disabled.
		assertEquals(false, set.settingsContainer.findViewWithTag("keyShakeLevel").isEnabled());
		assertEquals(true, settings.isGoon());
		assertEquals(false, set.preferences.getBoolean("autopause", true));
		assertEquals(false, set.preferences.getBoolean("opensuo", true));

		// A restart reads every toggle back; the main screen asks about images off Wi-Fi.
		SetActivity again = settingsTab();
		assertEquals("当前不是WIFI网络，是否显示图片？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		for (int i = 0; i < TOGGLES.length; i++) {
			assertEquals(TOGGLES[i], before[i], ((CheckBox) again.settingsContainer.findViewWithTag(TOGGLES[i])).isChecked());
		}
	}

	@Test
	public void bookRequestReachesServerAndEmptyOneIsRefused() {
		RequestBook request = Robolectric.buildActivity(RequestBook.class,
				new Intent(RuntimeEnvironment.getApplication(), RequestBook.class)).setup().get();
		// Report count before the clicks. The new report, if any, appears at this index.
		int sent = server.reports().size();
		request.findViewById(R.id.request_book_button).performClick();
		assertEquals("请输入书籍名称", ShadowToast.getTextOfLatestToast());
		// An empty name is refused with a toast and nothing reaches the server.
		assertEquals(sent, server.reports().size());

		((EditText) request.findViewById(R.id.report_book_text)).setText("红楼梦");
		request.findViewById(R.id.request_book_button).performClick();
		AppRun.settle(2000);
		assertEquals("10", server.reports().get(sent).get("type"));
		assertTrue(server.reports().get(sent).get("message").contains("红楼梦"));
		assertEquals("提交成功，请过几天后再搜索该书！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Requests the book 红楼梦 and returns the request screen's controller. */
	static ActivityController<RequestBook> request() {
		// Does not settle, so each caller decides whether the reply is awaited.
		ActivityController<RequestBook> request = Robolectric.buildActivity(RequestBook.class,
				new Intent(RuntimeEnvironment.getApplication(), RequestBook.class)).setup();
		((EditText) request.get().findViewById(R.id.report_book_text)).setText("红楼梦");
		request.get().findViewById(R.id.request_book_button).performClick();
		return request;
	}

	@Test
	public void bookRequestCarriesNoDeviceId() {
		// the request goes over plain HTTP: a readable device id stays off it
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		int sent = server.reports().size();
		request();
		AppRun.settle(2000);
		assertTrue(server.reports().get(sent).get("message").contains("红楼梦"));
		// The report is found by index, and its message must not contain the device id set above.
		assertFalse(server.reports().get(sent).get("message").contains("356938035643809"));
	}

	@Test
	public void bookRequestLeftBeforeTheReplyShowsNoDialog() {
		ActivityController<RequestBook> request = request();
		request.get().onBackPressed();
		// The screen is closed and destroyed before settling, so the reply arrives after it is
		// gone. The assertion holds only if no alert dialog was shown at any point in this test.
		request.pause().stop().destroy();
		AppRun.settle(2000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
