/*
 * Lock-screen layout driven by touch, with a horizontal drag of dragLayout to unlock and a
 * vertical panel gesture for the camera. On a press in the lower five sixths of the screen, it
 * snapshots dragLayout into a bitmap and hides the real view. onDraw then paints the snapshot
 * shifted by the finger's horizontal travel and, once the threshold is passed, sends 280167 to the
 * handler given through setHandler. A release before the threshold calls reset to restore the
 * layouts and free the snapshots, and setHandler must be called before any gesture can fire.
 */
package com.yang.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;
import com.yang.screen.ui.BaseActivity;
import com.yang.screen.ui.Ios7ViewActivity;

public class TransView extends LinearLayout {
	private LinearLayout dragLayout;
	private LinearLayout panelLayout;
	private TextView titleView;

	private static String logTag = "ios7view";

	private Bitmap panelBitmap = null;
	private boolean panelFired = false;
	private int downY;
	private Bitmap dragBitmap = null;
	private Context context = null;
	private Handler handler = null;

	boolean panelHit;

	private boolean dragFired = false;
	boolean dragHit;

	private int dragX = -10000;
	private int panelY = -10000;

	private int downX;

	public TransView(final Context context) {
		super(context);
		this.context = context;
	}

	public TransView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Puts both layouts back, recycles the snapshot bitmaps so the next press makes fresh ones,
	 * and hides Ios7ViewActivity.rootLayout.
	 */
	private void reset() {
		dragX = -10000;
		dragLayout.setVisibility(View.VISIBLE);
		panelY = -10000;
		panelLayout.setVisibility(View.VISIBLE);
		this.setBackgroundResource(R.drawable.ios_lock_bg);
		invalidate();
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		if (panelBitmap != null) {
			panelBitmap.recycle();
			panelBitmap = null;
		}
		Ios7ViewActivity.rootLayout.setVisibility(View.GONE);
	}

	private void vibrate() {
		final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}

	public final void setHandler(final Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (dragHit) {
			Log.d("开始画了", "e");
			// Fires on rightward travel of at least 150 px. With downX 100, dragX 260 fires (160
			// px), while dragX 80 does not, because it moved left.
			final boolean isFired = !(Math.abs(dragX - downX) < 150 || dragX < downX);
			// dragFired keeps later redraws from sending the message again; it is cleared on the
			// next press.
			if (isFired && !dragFired) {
				dragFired = true;
				vibrate();
				handler.obtainMessage(280167).sendToTarget();
			}

			// The snapshot follows the finger from the layout's own left edge, so leftward travel
			// also moves it left.
			final int moveX = dragLayout.getLeft() + dragX - downX;
			final int top = dragLayout.getTop();
			if (dragBitmap != null) {
				canvas.drawBitmap(dragBitmap, moveX, top, null);
			}
		}
		if (panelHit) {
			// Fires when panelY is within a third of LMainActivity.screenHeight; on a 1200 px
			// screen that means 400 or less.
			if (Math.abs(panelY) <= LMainActivity.screenHeight / 3 && !panelFired) {
				panelFired = true;
				handler.obtainMessage(0x2678).sendToTarget();
			}
			final int panelLeft = panelLayout.getLeft();
			// The upward offset is downY minus panelY, clamped to 0 when the finger is below its
			// starting point.
			final int moveY = panelLayout.getTop() - (downY - panelY >= 0 ? downY - panelY : 0);
			if (panelBitmap != null) {
				canvas.drawBitmap(panelBitmap, panelLeft, moveY, null);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dragLayout = (LinearLayout) findViewById(R.id.layout_drag);
		panelLayout = (LinearLayout) findViewById(R.id.layout_panel);
		titleView = (TextView) dragLayout.findViewById(R.id.alarm_lock_title);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean flag = true;
		final int mX = (int) event.getX();
		final int mY = (int) event.getY();
		Log.i(logTag, "onTouchEvent X is " + mX + " Y is " + mY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (dragX = (int) event.getX());
			downY = (panelY = (int) event.getY());
			// The hit area excludes the top sixth, so on a 1200 px screen a press above y 200
			// starts no drag.
			final Rect rect = new Rect(0, LMainActivity.screenHeight / 6, LMainActivity.screenWidth,
					LMainActivity.screenHeight);
			final int x = (int) event.getX();
			dragHit = rect.contains(x, (int) event.getY());
			if (dragHit) {
				vibrate();
				dragFired = false;
				this.setBackgroundResource(R.drawable.ios_lock_bg);
				Ios7ViewActivity.rootLayout.setVisibility(View.GONE);
				panelLayout.setBackgroundResource(R.drawable.silver);
				// The snapshot is made only once until reset recycles it.
				if (dragBitmap == null) {
					dragLayout.setDrawingCacheEnabled(true);
					dragBitmap = Bitmap.createBitmap(dragLayout.getDrawingCache());
					dragLayout.setDrawingCacheEnabled(false);
				}
				// INVISIBLE keeps the layout's space, so getLeft and getTop stay valid for placing
				// the snapshot.
				dragLayout.setVisibility(View.INVISIBLE);
			}
			Log.e(logTag, "handleActionDownEvenet : isHit" + dragHit);
			if (!ScreenConfig.touchEnabled) {
				panelHit = false;
			}
			// Returning false when nothing was hit means the rest of this gesture is not delivered
			// here.
			flag = dragHit || panelHit;
			break;
		case MotionEvent.ACTION_UP:
			final int moveX = (int) event.getX();
			final int moveY = (int) event.getY();
			if (dragHit) {
				// Same test as in onDraw; a release past the threshold leaves the view as it is,
				// since onDraw has already queued the unlock message.
				final boolean isFired = !(Math.abs(dragX - downX) < 150 || dragX < downX);
				if (!isFired) {
					dragX = moveX;
					reset();
				}
			}
			if (panelHit) {
				// On release the panel threshold is a third of BaseActivity.screenHeight.
				final boolean isFired = Math.abs(moveY) <= BaseActivity.screenHeight / 3;
				if (!isFired) {
					panelY = moveY;
					reset();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move redraws, and the threshold checks in onDraw run then, so firing happens
			// mid-drag rather than on release.
			dragX = mX;
			panelY = mY;
			invalidate();
			break;
		default:
			flag = super.onTouchEvent(event);
			break;
		}
		return flag;
	}
}
