/*
 * Process-wide static settings shared by the lock screen classes, plus two helpers. initSound
 * builds the shared SoundPlayer and loads one clip chosen by soundMode. loadBatteryBitmap picks
 * the battery image for a level and stores it in batteryBitmap rather than returning it, so
 * callers such as ChargingHandler read the field right after the call.
 */
package com.yang.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zallenex.listen.R;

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
	/**
	 * Selects the clip in initSound (0-4); UnlockHandler skips playback when this is -1.
	 */
	public static int soundMode = 0;
	public static boolean clockVisible = true;
	public static boolean debugMode = false;
	public static boolean mobileDataOn = false;
	public static Bitmap batteryBitmap = null;
	public static String soundPath;

	public static void initSound(final Context context) {
		soundPlayer = new SoundPlayer();
		soundPlayer.init(context);
		// Modes 0-3 load bundled raw clips and 4 loads the file at soundPath; any other value,
		// including -1, leaves the player with nothing loaded.
		switch (soundMode) {
		case 0:
			soundPlayer.loadSound(R.raw.sound1);
			break;
		case 1:
			soundPlayer.loadSound(R.raw.sound2);
			break;
		case 2:
			soundPlayer.loadSound(R.raw.sound3);
			break;
		case 3:
			soundPlayer.loadSound(R.raw.sound4);
			break;
		case 4:
			soundPlayer.loadSound(soundPath);
			break;
		default:
			break;
		}
	}

	/**
	 * Levels fall into five bands: 0 or below, 1-25, 26-50, 51-80 and 81-100. For example, level
	 * 60 gives battery751 with chargingStyle on and battery75 with it off.
	 */
	public static void loadBatteryBitmap(final Context context, final int batteryLevel) {
		if (chargingStyle) {
			// The field is cleared first, so a level above 100 leaves it null rather than keeping
			// the previous image.
			batteryBitmap = null;
			if (batteryLevel <= 0) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery01)).getBitmap();
			} else if (batteryLevel > 0 && batteryLevel <= 25) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery251)).getBitmap();
			} else if (batteryLevel > 25 && batteryLevel <= 50) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery501)).getBitmap();
			} else if (batteryLevel > 50 && batteryLevel <= 80) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery751)).getBitmap();
			} else if (batteryLevel > 80 && batteryLevel <= 100) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery1001)).getBitmap();
			}
		} else {
			// Same bands as above, using the non-charging image set.
			batteryBitmap = null;
			if (batteryLevel <= 0) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.battery0))
						.getBitmap();
			} else if (batteryLevel > 0 && batteryLevel <= 25) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery25)).getBitmap();
			} else if (batteryLevel > 25 && batteryLevel <= 50) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery50)).getBitmap();
			} else if (batteryLevel > 50 && batteryLevel <= 80) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.battery75)).getBitmap();
			} else if (batteryLevel > 80 && batteryLevel <= 100) {
				batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.battery100))
						.getBitmap();
			}
		}
	}
}
