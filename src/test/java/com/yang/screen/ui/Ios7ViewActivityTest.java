/*
 * Exercises the lock screen activity with a current item written into PlayService by reflection
 * before each build and cleared after each destroy. The tests read the title, chapter and clock
 * views, and simulate the slide-to-unlock gesture on transView. They also send a position tick
 * through batteryHandler, count the hint animation threads by their stacks, and press the next
 * button. The item must be set before setup because the views are filled while the activity is
 * created.
 */
package com.yang.screen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yang.screen.util.SliderTextView;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class Ios7ViewActivityTest {
	private ActivityController<Ios7ViewActivity> controller;
	private Ios7ViewActivity activity;

	static void setPlaying(final Source item) throws Exception {
		final Field field = PlayService.class.getDeclaredField("currentItem");
		field.setAccessible(true);
		field.set(null, item);
	}

	@Before
	public void setUp() throws Exception {
		final Source item = new Source();
		item.bookName = "三国演义";
		item.fileName = "第一回";
		// A position of 65000 ms shows as 01:05 after a position tick, which
		// positionTickAfterPlaybackStopsDoesNotCrash checks.
		item.position = 65000;
		setPlaying(item);
		controller = Robolectric.buildActivity(Ios7ViewActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		setPlaying(null);
	}

	/**
	 * Sends a down at x 10, a move to x 10 + dx and an up, all on the same row at mid-height of
	 * transView.
	 */
	private void slide(final int dx) {
		final View transView = activity.findViewById(R.id.transView);
		// Mid-height keeps the touch inside the view whatever its laid-out height.
		final int y = transView.getHeight() / 2;
		final long t = SystemClock.uptimeMillis();
		transView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		transView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
		// TransView decides on the unlock while drawing.
		transView.draw(new Canvas(Bitmap.createBitmap(transView.getWidth(), transView.getHeight(),
				Bitmap.Config.ARGB_8888)));
		// The up comes only after the draw, so the unlock decision has already been taken from the
		// moved position.
		transView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsBookChapterAndTime() {
		assertEquals("三国演义", ((TextView) activity.findViewById(R.id.alarm_lock_title)).getText().toString());
		assertEquals("第一回", ((TextView) activity.findViewById(R.id.yang_file1)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void slideShortOfThresholdDoesNotUnlock() {
		// A 100 px move must not unlock while a 200 px move must, so the threshold lies between
		// the two.
		slide(100);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void slidePastThresholdUnlocks() {
		slide(200);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void positionTickAfterPlaybackStopsDoesNotCrash() throws Exception {
		// The first tick, with the item still set, shows 65000 ms as 01:05. The second tick runs
		// with no current item and must neither throw nor finish the activity.
		activity.batteryHandler.sendEmptyMessage(0x239);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01:05", ((TextView) activity.findViewById(R.id.yang_file2)).getText().toString());
		setPlaying(null);
		activity.batteryHandler.sendEmptyMessage(0x239);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}

	/**
	 * Counts stack frames in SliderTextView.run across all live threads; each running hint
	 * animation adds one.
	 */
	private static int hintThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				n += frame.getClassName().equals(SliderTextView.class.getName()) && frame.getMethodName().equals("run") ? 1 : 0;
		return n;
	}

	@Test
	public void leavingTheLockScreenEndsItsHintAnimation() throws Exception {
		final int before = hintThreads();
		final ActivityController<Ios7ViewActivity> other = Robolectric.buildActivity(Ios7ViewActivity.class).setup();
		assertEquals(before + 1, hintThreads());
		// The sleep gives the animation thread time to leave run after the destroy before the
		// count is taken again.
		other.pause().stop().destroy();
		Thread.sleep(200);
		assertEquals(before, hintThreads());
	}

	@Test
	public void nextButtonAsksPlayServiceForTheNextChapter() {
		while (shadowOf(activity).getNextStartedService() != null) {
			// earlier starts (LockRestartHandler) are not what this test looks at
		}
		activity.findViewById(R.id.yang_next).performClick();
		// The next request reaches PlayService as a started service with HANDLE_ITEM_NEXT in its
		// "msg" extra.
		assertEquals(PlayService.HANDLE_ITEM_NEXT, shadowOf(activity).getNextStartedService().getIntExtra("msg", -1));
	}
}
