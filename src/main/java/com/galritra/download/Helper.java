/*
 * Static download helpers that pick a free file name, parse a Content-Disposition header and check
 * the active network. The name choice tries its sources in a fixed order, replaces unusable
 * characters, then probes the target directory so an existing file is not overwritten.
 */
package com.galritra.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

	/**
	 * Shared random source for the name suffix jumps, seeded from uptime.
	 */
	public static Random sRandom = new Random(SystemClock.uptimeMillis());

	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern
			.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

	private Helper() {
	}

	/**
	 * Sources are tried in this order: the explicit hint, the quoted filename from
	 * Content-Disposition, the last segment of the decoded Content-Location, the last segment of
	 * the decoded URI, and finally a random UUID plus ".data". The first non-null one wins.
	 */
	static String chooseFilename(String path, String uriHint, String hint, String contentDisposition, String contentLocation, long totalLength) {
		String filename = null; // 初始化文件名

		// If 获取对应手动指定的文件名
		if (hint != null) {
			filename = hint;
		}

		// If 根据header中的文件名获取
		if (filename == null && contentDisposition != null) {
			filename = parseContentDisposition(contentDisposition);
			if (filename != null) {
				int index = filename.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = filename.substring(index);
				}
			}
		}

		// If 根据Content-Location来获取文件名
		if (filename == null && contentLocation != null) {
			String decodedContentLocation = Uri.decode(contentLocation);
			// A location that ends in a slash or carries a query is skipped as a source.
			if (decodedContentLocation != null && !decodedContentLocation.endsWith("/") && decodedContentLocation.indexOf('?') < 0) {
				int index = decodedContentLocation.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = decodedContentLocation.substring(index);
				} else {
					filename = decodedContentLocation;
				}
			}
		}

		// If 还没获取到，则根据uri来获取文件名
		if (filename == null) {
			String decodedUri = Uri.decode(uriHint);
			// Unlike the location case, a decoded URI with no slash at all yields no name here.
			if (decodedUri != null && !decodedUri.endsWith("/") && decodedUri.indexOf('?') < 0) {
				int index = decodedUri.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = decodedUri.substring(index);
				}
			}
		}

		// If 确认是否已经获取到文件名
		if (filename == null) {
			LogUtil.w(Helper.class, "using default filename");
			filename = UUID.randomUUID().toString() + ".data";
		}
		// 去除非法字符
		filename = filename.replaceAll("[\\\\/*?<>:\"|]", "_");

		// 文件已存在时，在扩展名前追加随机递增的序号
		if (new File(path, filename).exists()) {
			// The number goes before the last dot, or at the end when there is no dot: a taken
			// "report.pdf" is next tried as "report1.pdf".
			int index = filename.lastIndexOf(".");
			if (index < 0) {
				index = filename.length();
			}
			String name = filename.substring(0, index);
			String extension = filename.substring(index);
			int sequence = 1;
			// There are nine tries per round, with chars set to 1, 10 and so on up to 100000000,
			// which gives 81 tries in all. Because nextInt(1) is 0, the first nine tries use 1 to
			// 9; after that each step jumps by a random 1 to chars.
			for (int chars = 1; chars < 1000000000; chars *= 10) {
				for (int i = 0; i < 9; i++) {
					String newFilename = name + sequence + extension;
					if (!new File(path, newFilename).exists()) {
						return newFilename;
					}
					sequence += sRandom.nextInt(chars) + 1;
				}
			}

			return name;
		}
		return filename;
	}

	/**
	 * Returns true only on a non-Wi-Fi connection whose extra info equals one of the three listed
	 * names; no active network gives false.
	 */
	public static boolean isCmwap(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		String extrainfo = info.getExtraInfo();
		LogUtil.i("net type:" + extrainfo);
		if (extrainfo == null) {
			return false;
		} else if (extrainfo.equals("cmwap") || extrainfo.equals("3gwap")
				|| extrainfo.equals("uniwap")) {
			return true;
		}
		return false; 

	}

	/**
	 * Returns true when any known network reports CONNECTED; a missing connectivity manager gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			LogUtil.w("couldn't get connectivity manager");
		} else {
			NetworkInfo[] info = connManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; ++i) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the quoted form after "attachment;" matches; anything else gives null.
	 */
	private static String parseContentDisposition(String contentDisposition) {
		try {
			Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
			if (m.find()) {
				return m.group(1);
			}
		} catch (IllegalStateException ex) {
		}
		return null;
	}
}
