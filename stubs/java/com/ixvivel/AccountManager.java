package com.ixvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.offers.OffersActivity;

/**
 * Stand-in for the account / offers / update SDK. It answers unpaid: not signed in, not VIP,
 * charging in force, no update; the offer wall opens OffersActivity, which has no offers.
 * Only a test's own setLogin call signs it in.
 */
public final class AccountManager {
	private static final String PREFS = "ixvivel";
	private static boolean login;
	private static boolean adFree;
	private final Context context;

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AccountManager getInstance(Context context) {
		return new AccountManager(context);
	}

	public static AccountManager get(Context context) {
		return getInstance(context);
	}

	/** The stand-in has nothing to set up. */
	public static void init(Context context) {
	}

	/** For tests only. */
	public static void setLogin(boolean value) {
		login = value;
	}

	public static void showOffers(Context context, boolean points) {
		Intent intent = new Intent(context, OffersActivity.class);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showOfferWall(Context context, boolean points) {
		showOffers(context, points);
	}

	public static void open(Context context, boolean points) {
		showOffers(context, points);
	}

	public static void setRecommendEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(PREFS, 0).edit().putBoolean("recommend", enabled).commit();
	}

	public static boolean isDebug() {
		return false;
	}

	public boolean isLogin() {
		return login;
	}

	public boolean isVip() {
		return false;
	}

	public boolean isPaidMode() {
		return true;
	}

	public boolean isChargeEnabled() {
		return true;
	}

	public boolean isRecommendEnabled() {
		return context.getSharedPreferences(PREFS, 0).getBoolean("recommend", true);
	}

	public boolean isPointsEnabled() {
		return true;
	}

	public boolean isOfferEnabled() {
		return true;
	}

	public boolean isAdFree() {
		return adFree;
	}

	public void setAdFree() {
		adFree = true;
	}

	public void setRequiredPoints(int points) {
	}

	public int getMode() {
		return 0;
	}

	public void markViewed(String offerId) {
	}

	public UserInfo getUserInfo(Context context) {
		return new UserInfo();
	}

	public void checkUpdate(Context context, UpdateCallback callback) {
		callback.onUpdateReturned(1);
	}

	public UpdateInfo getUpdateInfo() {
		return null;
	}

	/** Reached only after code 0, which this stand-in never gives. */
	public void showUpdateDialog(Activity activity) {
	}
}
