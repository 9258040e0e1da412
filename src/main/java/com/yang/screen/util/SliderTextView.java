/*
 * The highlight text comes from ScreenConfig.slideHintText, not from the TextView's own text. Each
 * draw moves the band right by a third of one character's width, and the band wraps to the start
 * once its left edge passes the view's width.
 */
package com.yang.screen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallenex.listen.R;

/**
 * Draws the hint, then redraws it clipped to a moving band with a gradient to make a sweeping
 * highlight. The constructor's thread invalidates the view every 50 ms until the view leaves its
 * window.
 */
public class SliderTextView extends TextView implements Runnable {
	private Paint paint;
	/**
	 * Static, so every instance shares this rectangle; each onDraw overwrites all four edges
	 * before using it.
	 */
	private static Rect textBounds = new Rect();
	/**
	 * Counts frames since the last wrap; the band's left edge is this count times a third of a
	 * character's width.
	 */
	private int scrollOffset = 0;

	private Thread animThread = null;

	public SliderTextView(final Context context) {
		super(context);
		paint = new Paint();
		animThread = new Thread(this);
		animThread.start();
	}

	public SliderTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// paint stays null here until onDraw assigns the TextView's own paint.
		animThread = new Thread(this);
		animThread.start();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		paint = this.getPaint();
		final String text = ScreenConfig.slideHintText;
		// Integer math on the height: a 60 px view gives a 40 px text size and a baseline at 50.
		paint.setTextSize((this.getHeight() / 3) * 2);
		paint.setColor(Color.WHITE);
		// Centres the text horizontally by its measured width.
		final int x = (this.getWidth() - (int) paint.measureText(text)) / 2;
		canvas.drawText(text, x, (this.getHeight() / 6) * 5, paint);
		textBounds.top = 0;
		textBounds.left = 0;
		textBounds.right = textBounds.left + (int) paint.measureText(text);
		textBounds.bottom = this.getHeight();

		// 线性渐变
		textBounds.left = scrollOffset * ((int) paint.measureText("测") / 3);
		textBounds.right = textBounds.left + (int) paint.measureText(text) / 2;
		// The clip limits the second, gradient-filled draw to the band, so only that strip is
		// recoloured over the plain white text.
		canvas.clipRect(textBounds);
		final LinearGradient lg = new LinearGradient(textBounds.left, 0, textBounds.right, textBounds.bottom,
				new int[] { this.getResources().getColor(R.color.font_s), Color.WHITE, Color.WHITE,
						this.getResources().getColor(R.color.font_s) }, null, Shader.TileMode.MIRROR);
		paint.setShader(lg);
		canvas.drawText(text, x, (this.getHeight() / 6) * 5, paint);
		// The shader is cleared because this is the TextView's own paint, which super.onDraw
		// reuses on the next frame.
		paint.setShader(null);
		if (textBounds.left > this.getWidth()) {
			scrollOffset = 0;
		} else {
			scrollOffset++;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Interrupting ends the run loop, so the thread stops once the view leaves its window.
		animThread.interrupt();
	}

	@Override
	public void run() {
		while (!Thread.interrupted()) {
			try {
				Thread.sleep(50);
			} catch (final Exception e) {
				e.printStackTrace();
				// Sleep clears the interrupt flag when it throws, so re-setting it lets the loop
				// condition see it; one last invalidate is still posted.
				Thread.currentThread().interrupt();
			}
			this.postInvalidate(0, 0, this.getWidth(), this.getHeight());
		}
	}
}
