package com.ixvivel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallenex.listen.net.NetUtils;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Replacement for the ad SDK's device and network helper. Requests go through the app's own
 * NetUtils.httpGet (entity on status 200, else null). There is no ad id or channel: the offer
 * fetch stops at an empty device id.
 */
public final class DeviceUtils {
	private DeviceUtils() {
	}

	public static HttpEntity fetchEntity(Context context, String url) {
		return NetUtils.httpGet(context, url);
	}

	public static HttpEntity request(Context context, String url) {
		return NetUtils.httpGet(context, url);
	}

	public static HttpEntity requestEntity(Context context, String url) {
		return NetUtils.httpGet(context, url);
	}

	public static HttpEntity requestUrl(Context context, String url) {
		return NetUtils.httpGet(context, url);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	public static int getNetworkType(Context context) {
		return NetUtils.getOperatorType(context);
	}

	public static String readStream(InputStream in) {
		return NetUtils.readStream(in);
	}

	/** Moves from onto to, replacing it. */
	public static boolean moveFile(File to, File from) {
		to.delete();
		return from.renameTo(to);
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			context.startActivity(intent);
	}

	public static String getDeviceId(Context context) {
		return "";
	}

	public static String getChannel(Context context) {
		return "";
	}
}
