/*
 * Drives the detail screen of the priced book 1003 for a signed-in user with no points, through
 * two gates kept in the "book_list" preferences: the batch-download flag "download_all" and the
 * per-book key "key_1003". Each press of the download button goes through pressDownloadAndOk,
 * which confirms the purchase dialog and returns its message; the test then checks that buying
 * failed. After each failed gate the test writes that flag itself and presses again, so the gates
 * are met in a fixed order. Login is cleared after the test.
 */
package com.pelvador.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.DialogInterface;

import com.ixvivel.AccountManager;
import com.ixvivel.offers.OffersActivity;
import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.zallenex.listen.ui.BookOnlineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppRun;
import host.WithBookServer;

/** Book detail of the priced book 1003 (30 points) for a signed-in user with 0 points. */
@RunWith(RobolectricTestRunner.class)
public class BookUnlockerTest extends WithBookServer {
	@After
	public void signOut() {
		AccountManager.setLogin(false);
	}

	/**
	 * Clicks download and reads the message of the newest alert dialog before confirming it. It
	 * returns that message so the caller can tell which gate answered: batch download at 5 points
	 * or the book purchase at 30 points.
	 */
	private static String pressDownloadAndOk(BookOnlineActivity online) {
		online.findViewById(R.id.download_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(200);
		return message;
	}

	@Test
	public void zeroPointsLeaveTheBookLockedUntilItsKeyIsSet() {
		LMainActivity main = AppRun.openApp();
		BookOnlineActivity online = AppRun.openBookDetail(main, 1003, "古宅疑云");
		AccountManager.setLogin(true);
		SharedPreferences bought = online.getSharedPreferences("book_list", 0);

		String batch = pressDownloadAndOk(online);
		assertTrue(batch, batch.contains("开启批量下载功能需5积分") && batch.endsWith("您的当前积分：0"));
		assertEquals("积分不足,请下载应用免费获取积分", ShadowToast.getTextOfLatestToast());
		// A failed buy also starts the offers screen, read here as the next activity recorded on
		// the application shadow.
		assertEquals(OffersActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(bought.getBoolean("download_all", false));

		// With batch download marked as bought, the same button reaches the 30-point book
		// purchase, which still fails at 0 points.
		bought.edit().putBoolean("download_all", true).commit();
		String unlock = pressDownloadAndOk(online);
		assertTrue(unlock, unlock.startsWith("收听该书所有章节需要30积分购买") && unlock.endsWith("您的当前积分：0"));
		assertEquals("积分不足,请下载应用免费获取积分", ShadowToast.getTextOfLatestToast());
		assertFalse(bought.getBoolean("key_1003", false));

		// Once the key is set, neither purchase dialog appears, and the button goes straight to
		// the large-file download prompt that starts with "文件较大".
		bought.edit().putBoolean("key_1003", true).commit();
		online.findViewById(R.id.download_button).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("文件较大"));
	}
}
