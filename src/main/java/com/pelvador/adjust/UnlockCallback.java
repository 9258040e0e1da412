/*
 * Completes an unlock purchase: on success it stores the points value the callback reports and
 * marks the listener's chapter_id as purchased, which also shows a toast; errors are only logged.
 */
package com.pelvador.adjust;

import android.util.Log;

import com.ixvivel.PointsCallback;

final class UnlockCallback implements PointsCallback {
	final UnlockClickListener parent;

	UnlockCallback(UnlockClickListener unlock_click_listener) {
		parent = unlock_click_listener;
	}

	public final void onError(String s) {
		Log.w("TAG", s);
	}

	public final void onSuccess(String s, int i) {
		Log.w("TAG", (new StringBuilder(String.valueOf(s))).append(i).toString());
		parent.owner.points = i;
		parent.owner.markPurchased(parent.chapter_id);
	}
}
