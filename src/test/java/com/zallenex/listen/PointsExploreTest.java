package com.zallenex.listen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PointsExploreTest {
	static bookserver.BookServer server;
	@BeforeClass public static void up() throws Exception { server = bookserver.BookServer.start(80); }
	@AfterClass public static void down() { server.stop(); }

	@Test
	public void explore() {
		LMainActivity main = AppRun.openApp();
		System.out.println("START toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowAlertDialog.getLatestAlertDialog());
		main.selectTab(3);
		AppRun.settle(500);
		Activity set = main.getLocalActivityManager().getCurrentActivity();
		View root = set.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(root, sb);
		System.out.println("SET:\n" + sb);
		for (String tag : new String[] {"free", "update", "showoffers"}) {
			View row = root.findViewWithTag(tag);
			System.out.println(tag + " row=" + row);
			if (row == null) continue;
			row.performClick();
			AppRun.settle(300);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println(" toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + (d == null ? null : shadowOf(d).getMessage()));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			System.out.println(" next=" + next);
		}
	}
}
