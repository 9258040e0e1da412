/*
 * Static, stateless helpers. httpGet checks that an active network is available, picks a direct or
 * proxied route from the active network's type and extra info, and hands back the response entity
 * only on status 200, which readStream can turn into a string. getOperatorType maps the subscriber
 * ID prefix to a numeric code, formatTime renders milliseconds as minutes and seconds, and
 * isWifiEnabled reads the Wi-Fi switch.
 */
package com.zallenex.listen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetUtils {
	private NetUtils() {

	}

	// operator code derived from the IMSI prefix
	public static int getOperatorType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = null;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			// Without the phone permission (always so from API 29 on) the operator is unknown.
		}
		if (null != imsi) {
			// A null subscriber ID, no permission or an unmatched prefix all give 6.
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				return 3;
			if (imsi.startsWith("46001"))
				return 4;
			if (imsi.startsWith("46003"))
				return 5;
		}
		return 6;
	}

	public static String formatTime(long time) {

		// The long is cast to int before the division, so 125000 ms becomes 125 s and leftover
		// milliseconds are dropped.
		int sec = (int) time / 1000;

		int seconds = sec % 60;
		int minutes = sec / 60;
		// Minutes are not folded into hours: 125 s gives "02:05" and 3725 s gives "62:05".
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Returns null for a null stream or a read error and an empty string for an empty stream,
	 * decoding with the platform default charset.
	 */
	public static String readStream(InputStream inputStream) {
		String content = null;
		if (inputStream != null) {

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			StringBuffer result = new StringBuffer();
			String line = null;
			try {
				while ((line = bufferedReader.readLine()) != null) {
					// readLine drops line terminators and none are re-added, so lines are joined
					// with no separator.
					result.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			content = result.toString();

		}
		return content;
	}

	/**
	 * Returns the body of a 200 response for the caller to read, or null when no network is
	 * available, the status differs or any exception is thrown; both connect and read time out
	 * after 10 seconds.
	 */
	public static HttpEntity httpGet(Context context, String url) {

		Logger.verbose(url);

		boolean netAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager
				.getActiveNetworkInfo() : null;

		if (connectivityManager != null && networkInfo != null) {
			if (networkInfo.isAvailable()) {
				netAvailable = true;

			}
		}
		if (!netAvailable) {
			Logger.warn("no net");
			return null;
		}

		// The active network is queried again to choose the route; if it has gone in between, the
		// null check below falls back to a direct connection.
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		// WAP access points have to go through the carrier proxy
		boolean isWap = false;
		// Wi-Fi never uses the proxy.
		if (network == null || network.getType() == ConnectivityManager.TYPE_WIFI)
			isWap = false;
		else {
			String netType = network.getExtraInfo();
			Logger.debug("net type:" + netType);
			// Only these exact extra-info names, compared case-sensitively, select the proxy
			// route.
			if (netType != null && (netType.equals("cmwap") ||
			netType.equals("3gwap") || netType.equals("uniwap"))) {
				isWap = true;
			}
		}

		if (isWap) {
			try {
				// Only spaces are escaped; replaceAll reads the single space as a literal pattern,
				// so other unsafe characters must already be encoded by the caller.
				url = url.replaceAll(" ", "%20");

				// Requests on this route go to this fixed host on port 80, set below as the
				// client's default proxy.
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				HttpRequestBase httpget = new HttpGet(
						url);
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
				HttpResponse response = httpClient.execute(httpget);
				if (response.getStatusLine().getStatusCode() != 200) {
					// Nothing reads another status's body: shutting the client down frees its connection.
					httpClient.getConnectionManager().shutdown();
				}

				return response.getStatusLine().getStatusCode() == 200 ? response
						.getEntity() : null;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(NetUtils.class, e.getMessage());
				return null;
			}
		}

		// Direct route, taken for Wi-Fi, for a missing active network and for any extra info not
		// listed above; it mirrors the proxy branch without the proxy parameter.
		url = url.replaceAll(" ", "%20");
		try {
			HttpRequestBase httpget = new HttpGet(
					url);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != 200) {
				// Nothing reads another status's body: shutting the client down frees its connection.
				httpClient.getConnectionManager().shutdown();
			}
			return response.getStatusLine().getStatusCode() == 200 ? response
					.getEntity() : null;

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(NetUtils.class, e.getMessage());
		}

		return null;
	}

	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is connected;
	 * httpGet does not call it.
	 */
	public static boolean isWifiEnabled(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.isWifiEnabled();
	}
}
