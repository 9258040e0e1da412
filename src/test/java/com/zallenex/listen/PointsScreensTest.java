/*
 * Checks the points-related screens with an account that has none. The remove-ads row in settings
 * and the ad bar in the browser both lead to removeAdsFails. It confirms the dialog and expects
 * the not-enough-points toast, the offers screen and no ad-free state. The offer wall, built from
 * the intent the settings row started, must list nothing, and the update row must report that no
 * newer version exists.
 */
package com.zallenex.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixvivel.offers.OffersActivity;
import com.zallenex.listen.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppRun;
import host.WithBookServer;

/** Settings, ad bar, offer wall and update check against the unpaid stand-ins (0 points). */
@RunWith(RobolectricTestRunner.class)
public class PointsScreensTest extends WithBookServer {
	/**
	 * The application shadow records started activities, and each getNextStartedActivity call
	 * takes the oldest one not yet read.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private static View settingsRow(String tag) {
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		return main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().findViewWithTag(tag);
	}

	/** Presses "去广告" in the remove-ads dialog that shows 0 points, and checks that it failed. */
	private void removeAdsFails(Activity screen) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("您的当前积分：0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(200);
		assertEquals("积分不足,请下载应用免费获取积分", ShadowToast.getTextOfLatestToast());
		assertEquals(OffersActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertFalse(AdFreeController.isFree(screen));
	}

	@Test
	public void removeAdsInSettingsFailsWithZeroPoints() {
		View row = settingsRow("free");
		row.performClick();
		removeAdsFails((Activity) row.getContext());
		// The remove-ads row stays visible because ads were not removed.
		assertEquals(View.VISIBLE, row.getVisibility());
	}

	@Test
	public void adBarOffersRemoveAdsAndTheBannerStays() {
		// The browser is opened on the settings' base directory and built from the intent that
		// start recorded.
		BrowserActivity.start(AppRun.openApp(), App.getInstance().getSettings().getBaseDir());
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, app.getNextStartedActivity()).setup().get();
		View bar = browser.findViewById(R.id.adlayout);
		bar.performClick();
		removeAdsFails(browser);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void offerWallShowsItsEmptyList() {
		settingsRow("showoffers").performClick();
		OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, app.getNextStartedActivity()).setup().get();
		AppRun.settle(500);
		StringBuilder shown = new StringBuilder();
		// The expected value holds every text shown, each followed by a newline: only the back
		// label and the empty-list notice.
		AppRun.collectText(offers.getWindow().getDecorView(), shown);
		assertEquals("返回\n暂时没有推荐应用\n", shown.toString());
	}

	@Test
	public void updateCheckSaysLatestVersion() {
		View row = settingsRow("update");
		// Opening the app must not already have shown a dialog titled as a new version found; the
		// check only answers when the row is pressed.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse("发现新版本".equals(shadowOf((AlertDialog) dialog).getTitle()));
		row.performClick();
		assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
	}
}
