package com.ixvivel;

import android.content.Context;

/**
 * Stand-in for the points SDK (no points service here). The balance is 0 and earns nothing, so
 * every priced spend fails with "not enough points"; only a test's own setPoints call gives a balance.
 */
public final class PointsManager {
	private static final String ID = "points";
	private static PointsManager instance;
	private static int points;

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null)
			instance = new PointsManager();
		return instance;
	}

	/** For tests only. */
	public static void setPoints(int value) {
		points = value;
	}

	public void queryPoints(PointsCallback callback) {
		callback.onPointsUpdated(ID, points);
	}

	public void requestPoints(PointsCallback callback) {
		queryPoints(callback);
	}

	public void spendPoints(int cost, PointsCallback callback) {
		if (cost > points) {
			if (callback != null)
				callback.onError("积分不足");
			return;
		}
		points -= cost;
		if (callback != null)
			callback.onPointsUpdated(ID, points);
	}

	/** The stand-in service credits nothing. */
	public void addPoints(int value) {
	}
}
