package com.ixvivel;

/**
 * Stand-in for the points SDK's callback. The app's implementers use two names for the success
 * method; PointsManager calls onPointsUpdated, which reaches onSuccess where that is the one written.
 */
public interface PointsCallback {
	void onError(String error);

	default void onSuccess(String id, int points) {
	}

	default void onPointsUpdated(String id, int points) {
		onSuccess(id, points);
	}
}
