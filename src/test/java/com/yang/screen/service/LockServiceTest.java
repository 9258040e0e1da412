/*
 * Checks when a screen-off broadcast brings up the lock screen Ios7ViewActivity. setPlaying writes
 * PlayService's static currentItem by reflection. tearDown stops playback and clears that field,
 * because the state outlives a single test. One test plays a book and expects the lock activity;
 * one runs LockService with nothing playing and expects no activity; one turns "opensuo" off and
 * checks that the controller starts nothing but still stops LockService.
 */
package com.yang.screen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelvador.a.PrefStore;
import com.yang.screen.ui.Ios7ViewActivity;
import com.yang.screen.util.LockServiceController;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.service.PlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the private static field directly; the null target passed to set is allowed because the
	 * field is static.
	 */
	static void setPlaying(final Source item) throws Exception {
		final Field field = PlayService.class.getDeclaredField("currentItem");
		field.setAccessible(true);
		field.set(null, item);
	}

	@After
	public void tearDown() throws Exception {
		PlayService.sendStop(app);
		AppRun.settle(100);
		setPlaying(null);
	}

	@Test
	public void screenOffWhileBookPlaysShowsLockScreen() throws Exception {
		// a book plays through PlayService, which starts the lock service (setting on by default)
		AppRun.giveMediaInfo();
		Source item = new Source();
		item.bookName = "三国演义";
		item.fileName = "第1集";
		item.fileUrl = "http://audiobooks.example/audio/1005/1.mp3";
		item.sourceType = SourceType.NetBook;
		PlayService.sendPlay(app, item);
		AppRun.settle(500);
		assertEquals("第1集", PlayService.getCurrentItem().fileName);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The screen-off broadcast is handled on the main looper, so the looper is idled before
		// the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Ios7ViewActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenOffAfterPlaybackStoppedShowsNothing() {
		// LockService runs with no current item set, so a screen-off must start nothing.
		Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void settingOffStartsNoLockServiceButStopStillEnds() {
		new PrefStore(app).putBoolean("opensuo", false);
		final LockServiceController controller = new LockServiceController(app);
		controller.start();
		assertNull(shadowOf(app).getNextStartedService());
		// stop() does not depend on the setting: it still issues a stop for LockService even
		// though start() started nothing.
		controller.stop();
		assertEquals(LockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
