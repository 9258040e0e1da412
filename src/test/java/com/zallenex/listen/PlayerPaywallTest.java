/*
 * Plays the priced book 1003 in the player with no points and checks the chapter paywall. The test
 * opens the book detail, builds PlayActivity from the intent the play button sent, and plays index
 * 9 freely. It then asks PlayService for the next chapter. Index 10 makes the app start
 * PlayActivity again with action 3, whose purchase dialog fails at 0 points and leads to the
 * offers screen. Writing "key_1003" into "book_list" then lets index 10 play with no further
 * activity.
 */
package com.zallenex.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.ui.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import host.AppRun;
import host.WithBookServer;

/** Chapter 11 of the priced book 1003 in the player, with 0 points. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPaywallTest extends WithBookServer {
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * Depth-first search of the view tree; it returns the first ListView met, or null when there
	 * is none below the given view.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Clicks a chapter row. If the click opened the warning that the book's listening record will
	 * be overwritten, it confirms it so playback goes on; any other latest dialog is left alone.
	 */
	private void tapChapter(ListView list, int position) {
		list.performItemClick(null, position, position);
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		if (overwrite != null && overwrite.isShowing() && "此操作会覆盖该书籍的收听记录！确定仍然继续？".equals(shadowOf(overwrite).getMessage()))
			overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void chapterElevenStaysLockedUntilTheKeyIsSet() {
		LMainActivity main = AppRun.openApp();
		BookOnlineActivity online = AppRun.openBookDetail(main, 1003, "古宅疑云");
		online.findViewById(R.id.play_button).performClick();
		PlayActivity player = Robolectric.buildActivity(PlayActivity.class, app.getNextStartedActivity()).setup().get();
		AppRun.settle(2000);
		ListView list = findList(player.getWindow().getDecorView());
		tapChapter(list, 9);
		AppRun.settle(300);
		// The index is zero-based, so 9 is the tenth chapter, which plays without a key.
		assertEquals(9, PlayService.getCurrentItem().index);

		// Forgets the earlier dialogs so the latest one read below is the paywall dialog, not the
		// overwrite warning.
		ShadowAlertDialog.reset();
		PlayService.sendPlayNext(player);
		AppRun.settle(300);
		Intent paywall = app.getNextStartedActivity();
		// Moving to index 10 is refused by starting the player again with action 3 instead of
		// playing; the buying screen is built from that intent.
		assertEquals(3, paywall.getIntExtra("action", -1));
		PlayActivity buy = Robolectric.buildActivity(PlayActivity.class, paywall).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.startsWith("收听该书所有章节需要30积分购买") && message.endsWith("您的当前积分：0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(200);
		assertEquals("积分不足,请下载应用免费获取积分", ShadowToast.getTextOfLatestToast());
		assertEquals("com.ixvivel.offers.OffersActivity", app.getNextStartedActivity().getComponent().getClassName());
		SharedPreferences bought = buy.getSharedPreferences("book_list", 0);
		assertFalse(bought.getBoolean("key_1003", false));

		bought.edit().putBoolean("key_1003", true).commit();
		tapChapter(list, 10);
		AppRun.settle(300);
		assertEquals(10, PlayService.getCurrentItem().index);
		// No activity was started, so after the key was written the chapter played in the same
		// player.
		assertNull(app.getNextStartedActivity());
	}
}
