/*
 * Wraps a SharedPreferences file named after the package plus "_preferences", with typed getters
 * and setters for playback, sleep, shake, network, download and update settings. Every write calls
 * commit, so the value is stored before the setter returns. Each key string and its default appear
 * only in these accessor pairs, so a getter and its setter must use the same key.
 */
package com.zallenex.listen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppSettings {
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Labels for the stop modes; the chosen index is stored by setStopMode and read back by
	 * getStopMode, which defaults to 0.
	 */
	public static final String[] STOP_MODES = new String[] { "自动停止播放",
			"自动退出软件" };
	// Index 2 turns auto sleep off (SleepModeChoiceListener).
	public static final String[] SLEEP_MODES = new String[] { "播放到指定时间后睡眠",
			"播放到指定集数后睡眠", "关闭自动睡眠" };

	public AppSettings(Context context) {
		super();
		this.context = context;
		// This is the file name the platform uses for a package's default shared preferences.
		String name = this.context.getPackageName() + "_preferences";
		this.preferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	private void putInt(String key, int value) {
		this.preferences.edit().putInt(key, value).commit();
	}

	private void putString(String key, String value) {
		this.preferences.edit().putString(key, value).commit();
	}

	private int getInt(String key, int def) {
		return this.preferences.getInt(key, def);
	}

	private String getString(String key, String def) {
		return this.preferences.getString(key, def);
	}

	/**
	 * Maps a millisecond value on a 500 ms grid that starts at 1000 to a list index: 1000 gives 0
	 * and 2500 gives 3. Integer division truncates toward zero, so every value from 501 to 1499
	 * gives 0.
	 */
	public static int toIndex(int millis) {
		return (millis - 1000) / 500;
	}

	/**
	 * Inverse of toIndex on the grid: index 3 gives 3 * 500 + 1000 = 2500.
	 */
	public static int fromIndex(int index) {
		return index * 500 + 1000;
	}

	// Current apk version
	private String getVersionName() {
		// Get the version name
		String result = "0.0";
		// Falls back to "0.0" if the package lookup fails. The result serves as a preference key
		// in isVersionFlagged and setVersionFlagged, so that flag is kept separately for each
		// version name.
		try {
			final PackageInfo info = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0);
			result = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	public final void setSleepTime(int sleepTime) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("sleeptime", sleepTime);
		editor.commit();
	}

	public final int getSleepTime() {
		return preferences.getInt("sleeptime", 30);
	}

	public final void setAutoSleepTime(long timeInMillis) {
		this.preferences.edit().putLong("keyAutoSleepTime", timeInMillis)
				.commit();
	}

	public final long getAutoSleepTime() {
		return this.preferences.getLong("keyAutoSleepTime", 0L);
	}

	public final void setAutoSleepEpisodesCount(int episodesCount) {
		this.putInt("keyAutoSleepEpisodesCount", episodesCount);
	}

	public final int getAutoSleepEpisodesCount() {
		// With nothing stored, auto sleep counts one episode.
		return this.getInt("keyAutoSleepEpisodesCount", 1);
	}

	public final void setDownloadLink(String downloadLink) {
		this.putString("downloadLink", downloadLink);
	}

	public final String getDownloadLink() {
		// Returns an empty string until UpdateResultListener stores a link from update info.
		return this.getString("downloadLink", "");
	}

	public final void setAutoStop(boolean autoStop) {
		this.preferences.edit().putBoolean("autostop", autoStop).commit();
	}

	/**
	 * General-purpose boolean access; the update code uses version strings as keys through this
	 * method and putBoolean.
	 */
	public final boolean getBoolean(String key, boolean def) {
		return this.preferences.getBoolean(key, def);
	}

	public final void setUserNetType(int userNetType) {
		this.preferences.edit().putInt("userNetType", userNetType).commit();
	}

	public final void setBaseDir(String baseDir) {
		this.putString("keyBaseDir", baseDir);
	}

	public final void putBoolean(String key, boolean value) {
		this.preferences.edit().putBoolean(key, value).commit();
	}

	public final void setGoon(boolean goon) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("keyGoon", goon);
		editor.commit();
	}

	public final boolean isAutoStop() {
		return this.preferences.getBoolean("autostop", false);
	}

	public final void setShakeLevel(int level) {
		this.putInt("keyShakeLevel", level);
	}

	public final boolean isLoop() {
		return this.preferences.getBoolean("isloop", true);
	}

	public final boolean isGoon() {
		return this.preferences.getBoolean("keyGoon", false);
	}

	public final boolean isNoImage() {
		return this.preferences.getBoolean("noImage", false);
	}

	public final int getUserNetType() {
		// -1 means the user never made a choice, which getNetType maps to 6.
		return this.preferences.getInt("userNetType", -1);
	}

	/**
	 * The line sent as netType on Wi-Fi, in the operator codes of NetUtils.getOperatorType: the
	 * choice in user_net_type_array (1 telecom 5, 2 unicom 4, 3 mobile 3), else 6 (unknown).
	 */
	public final int getNetType() {
		int type = getUserNetType();
		return type >= 1 && type <= 3 ? 6 - type : 6;
	}

	public final void setStopMode(int mode) {
		this.putInt("keyStopMode", mode);
	}

	public final void setAutoSleepMode(int mode) {
		this.putInt("keyAutoSleepMode", mode);
	}

	/**
	 * Returns true only after setVersionFlagged has run under the current version name; after an
	 * upgrade the key changes, so the method reads false again.
	 */
	public final boolean isVersionFlagged() {
		return getBoolean(getVersionName(), false);
	}

	public final void setVersionFlagged() {
		putBoolean(getVersionName(), true);
	}

	public final boolean isShakeOpen() {
		return this.getBoolean("keyShakeOpen", true);
	}

	public final int getShakeLevel() {
		// The default shake level is 1500 when none has been saved.
		return this.getInt("keyShakeLevel", 1500);
	}

	public final int getStopMode() {
		return this.getInt("keyStopMode", 0);
	}

	public final String getBaseDir() {
		// The default base directory is used until setBaseDir stores another path.
		return this.getString("keyBaseDir", "/sdcard/listen");
	}

	/**
	 * The index into SLEEP_MODES defaults to 0.
	 */
	public final int getAutoSleepMode() {
		return this.getInt("keyAutoSleepMode", 0);
	}
}
