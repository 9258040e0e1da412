package com.yang.screen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zallenex.listen.LMainActivity;

public class BaseActivity extends Activity {
	/**
	 * Screen height in px. TransView releases the panel within a third of it.
	 */
	public static int screenHeight;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		// The lock screen can open in a process where LMainActivity never ran, and TransView
		// builds its drag zone from these.
		LMainActivity.screenWidth = metrics.widthPixels;
		LMainActivity.screenHeight = metrics.heightPixels;
	}
}
