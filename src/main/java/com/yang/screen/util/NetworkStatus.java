/*
 * Static, read-only checks of radio and network state for the lock screen's status display.
 */
package com.yang.screen.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Method;

public final class NetworkStatus {
	public static int STATE_ON = 1;
	public static int STATE_OFF = 0;
	private static int[] signalLevels = null;
	private static Method mobileDataMethod = null;

	public static boolean isBluetoothOn(final Context context) {
		int bluetoothOn;
		try {
			// A missing "bluetooth_on" setting is logged and counted as off.
			bluetoothOn = Settings.Secure.getInt(context.getContentResolver(), "bluetooth_on");
		} catch (final Settings.SettingNotFoundException e) {
			e.printStackTrace();
			bluetoothOn = 0;
		}
		// Only the exact value 1 counts as on.
		return bluetoothOn == 1;
	}

	public static boolean isWifiOn(final Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	public static boolean isAirplaneModeOn(final Context context) {
		final ContentResolver contentresolver = context.getContentResolver();
		// An absent setting reads as 0, which means off.
		return Settings.System.getInt(contentresolver, "airplane_mode_on", 0) == 1;
	}

	public static boolean isNetworkAvailable(final Context context) {
		boolean available = false;
		final ConnectivityManager connectivitymanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false.
		if (connectivitymanager != null) {
			final NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			if (networkinfo != null) {
				available = networkinfo.isAvailable();
			}
		}
		return available;
	}

}
