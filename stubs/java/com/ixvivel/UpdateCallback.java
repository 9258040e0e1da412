package com.ixvivel;

/**
 * Stand-in for the update SDK's callback. The app's implementers use two names; AccountManager
 * calls onUpdateReturned, which reaches onResult where that is the one written.
 * Codes: 0 new version, 1 no new version, 2 network failure, 3 check failed.
 */
public interface UpdateCallback {
	default void onResult(int code) {
	}

	default void onUpdateReturned(int code) {
		onResult(code);
	}
}
