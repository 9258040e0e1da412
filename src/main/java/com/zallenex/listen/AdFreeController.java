/*
 * Shows a banner ad inside a RelativeLayout and lets the user spend points to remove it. The
 * constructor, reached through create, reads the "free" flag from the package-named preferences,
 * adds the banner and makes the container clickable. A click asks PointsManager for the balance,
 * AdPointsCallback then calls showDialog with the result, and the dialog's buttons
 * (AdFreeClickListener, FreePointsClickListener) spend points or open the offer wall. The "free"
 * boolean in those preferences is the state shared by the click handlers, isFree and markFree.
 */
package com.zallenex.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.AccountManager;
import com.ixvivel.AdBannerView;
import com.ixvivel.PointsManager;

public final class AdFreeController implements View.OnClickListener {
	private int viewId;
	Activity activity;
	/**
	 * Points needed to remove ads. The value is pushed to AccountManager on every banner setup and
	 * printed in the dialog text. It is static and not final, so a change affects every later
	 * setup and dialog.
	 */
	public static int POINTS_NEEDED = 8;// 积分需求
	RelativeLayout container;
	SharedPreferences prefs;

	private AdFreeController(Activity activity, int viewId) {
		this.viewId = viewId;
		this.activity = activity;
		// The container is looked up by id and serves both as the banner's parent and as the click
		// target; the cast requires that the id names a RelativeLayout.
		this.container = ((RelativeLayout) this.activity
				.findViewById(this.viewId));
		this.prefs = activity.getSharedPreferences(activity.getPackageName(),
				0);

		AccountManager.getInstance(activity).setRequiredPoints(POINTS_NEEDED);

		// If the ad-free flag is already stored, AccountManager is told so before the banner is
		// built and started.
		if (this.prefs.getBoolean("free", false)) {
			AccountManager.getInstance(activity).setAdFree();
		}

		AdBannerView adView = new AdBannerView(this.activity);
		adView.setup();

		TextView text1 = (TextView) adView.findViewById(2);
		text1.setTextColor(-1);
		TextView text2 = (TextView) adView
				.findViewById(3);
		text2.setTextColor(-2500135);

		adView.start();

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and rule 15 with -1 is CENTER_VERTICAL set
		// to true, so the banner fills the width and is centred vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -2);
		params.addRule(15, -1);
		this.container.addView(adView, params);
		this.container.setOnClickListener(this);
	}

	public static AdFreeController create(Activity activity, int viewId) {
		return new AdFreeController(activity, viewId);
	}

	/**
	 * Runs the same banner setup as the constructor on the given layout, but sets no click
	 * listener and builds no controller, so it returns null and no dialog can be opened from it.
	 */
	public static AdFreeController attachTo(Activity context, RelativeLayout rl) {
		final Activity activity = context;
		SharedPreferences prefs = activity.getSharedPreferences(
				activity.getPackageName(), 0);

		AccountManager.getInstance(context).setRequiredPoints(POINTS_NEEDED);

		if (prefs.getBoolean("free", false)) {
			AccountManager.getInstance(context).setAdFree();
		}

		AdBannerView adView = new AdBannerView(context);
		adView.setup();
		TextView text1 = (TextView) adView.findViewById(2);
		text1.setTextColor(-1);
		TextView text2 = (TextView) adView
				.findViewById(3);
		text2.setTextColor(-2500135);
		adView.start();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -2);
		params.addRule(15, -1);
		rl.addView(adView, params);

		return null;
	}

	private void showToast(String paramString) {
		Toast.makeText(this.activity, paramString, 0).show();
	}

	/**
	 * paramInt is the current balance; a negative value is printed as unknown, which is what
	 * AdPointsCallback passes on error. The same value goes to AdFreeClickListener, which compares
	 * it with POINTS_NEEDED to decide whether to spend points.
	 */
	public final void showDialog(int paramInt) {
		AlertDialog.Builder b = new AlertDialog.Builder(this.activity);
		b.setTitle("去广告");

		StringBuilder c = new StringBuilder();
		c.append("好消息！只需").append(POINTS_NEEDED).append("积分即可去除烦人的广告显示！\n");
		c.append("免费下载安装推荐软件即可获得积分，所有推荐软件均为免费实用软件，请放心下载！\n");
		c.append("您的当前积分：");
		if (paramInt < 0)
			c.append("未知");
		else {
			c.append(paramInt);
		}

		b.setMessage(c.toString());
		b.setPositiveButton("去广告", new AdFreeClickListener(this, paramInt));
		b.setNeutralButton("免费获积分", new FreePointsClickListener(this));
		b.setNegativeButton("关闭", null);
		b.show();
	}

	/**
	 * Returns true if either the stored flag or AccountManager reports that ads are removed.
	 */
	public static boolean isFree(Context context) {
		return context.getSharedPreferences(context.getPackageName(), 0)
				.getBoolean("free", false) || AccountManager.getInstance(context).isAdFree();
	}

	/**
	 * Writes the flag with commit, which stores it before returning, and then informs
	 * AccountManager, so both sources that isFree checks agree.
	 */
	public static void markFree(Context context) {
		context.getSharedPreferences(context.getPackageName(), 0).edit()
				.putBoolean("free", true).commit();
		AccountManager.getInstance(context).setAdFree();
	}

	public static boolean canRemoveAd(Context context) {
		return AccountManager.getInstance(context).isOfferEnabled();
	}

	/**
	 * Does nothing unless offers are enabled. If the flag is already set, only a toast appears;
	 * otherwise the balance query runs and the dialog opens from its callback.
	 */
	public final void onClick(View paramView) {
		AccountManager localAccountManager = AccountManager.getInstance(this.activity);

		if (localAccountManager.isOfferEnabled()) {
			String str;
			if (!this.prefs.getBoolean("free", false)) {
				PointsManager.getInstance(this.activity).queryPoints(new AdPointsCallback(this));
			} else {
				str = "您已经成功去除广告";
				showToast(str);
			}
		}
	}
}
