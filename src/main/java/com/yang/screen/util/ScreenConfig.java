package com.yang.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Process-wide settings kept in unsynchronized static fields.
 */
public final class ScreenConfig {
	public static int soundResId = -1;
	public static boolean lockEnabled = true;
	public static boolean touchEnabled;
	public static boolean unlockEnabled = true;
	public static boolean chargingStyle = false;
	public static Bitmap lockBitmap = null;
	public static boolean vibrateEnabled = true;
	public static int volumeLevel = -1;
	public static int brightnessLevel = -1;
	public static Bitmap wallpaperBitmap = null;
	public static String titleText = "";
	public static String slideHintText = "> 滑动来解锁";
	public static boolean charging = false;
	public static SoundPlayer soundPlayer = null;
	public static int soundMode = 0;
	public static boolean clockVisible = true;
	public static boolean debugMode = false;
	public static boolean mobileDataOn = false;
	public static Bitmap batteryBitmap = null;
	public static String soundPath;

	/**
	 * Modes 0–3 load bundled raw sounds and mode 4 loads the file at soundPath. Other values load
	 * nothing. Any earlier soundPlayer is replaced.
	 */
	public static void initSound(final Context context) {
		soundPlayer = new SoundPlayer();
		soundPlayer.init(context);
		switch (soundMode) {
		case 0:
			soundPlayer.loadSound(2131099650);
			break;
		case 1:
			soundPlayer.loadSound(2131099651);
			break;
		case 2:
			soundPlayer.loadSound(2131099652);
			break;
		case 3:
			soundPlayer.loadSound(2131099653);
			break;
		case 4:
			soundPlayer.loadSound(soundPath);
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses one of five bitmaps by level: up to 0, 1–25, 26–50, 51–80 and 81–100. chargingStyle
	 * selects a separate set. For example, 60 falls in 51–80. A level above 100 leaves
	 * batteryBitmap null.
	 */
	public static void loadBatteryBitmap(final Context context, final int lastState) {
		if (chargingStyle) {
			batteryBitmap = null;
			if (lastState <= 0) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837514)).getBitmap();
			} else if (lastState > 0 && lastState <= 25) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837518)).getBitmap();
			} else if (lastState > 25 && lastState <= 50) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837520)).getBitmap();
			} else if (lastState > 50 && lastState <= 80) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837522)).getBitmap();
			} else if (lastState > 80 && lastState <= 100) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837516)).getBitmap();
			}
		} else {
			batteryBitmap = null;
			if (lastState <= 0) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(2130837513))
						.getBitmap();
			} else if (lastState > 0 && lastState <= 25) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837517)).getBitmap();
			} else if (lastState > 25 && lastState <= 50) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837519)).getBitmap();
			} else if (lastState > 50 && lastState <= 80) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						2130837521)).getBitmap();
			} else if (lastState > 80 && lastState <= 100) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(2130837515))
						.getBitmap();
			}
		}
	}
}
