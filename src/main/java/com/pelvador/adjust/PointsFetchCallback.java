/*
 * Receives the result of BookUnlocker.refreshPoints. Success stores the reported value in
 * owner.points, which the dialogs and click listeners compare against prices, while an error only
 * logs and leaves points unchanged.
 */
package com.pelvador.adjust;

import android.util.Log;

import com.ixvivel.PointsCallback;

final class PointsFetchCallback implements PointsCallback {
	final BookUnlocker owner;

	PointsFetchCallback(BookUnlocker book_unlocker) {
		super();
		owner = book_unlocker;
	}

	public final void onError(String s) {
		Log.w("TAG", s);
	}

	public final void onSuccess(String s, int i) {
		Log.w("TAG", (new StringBuilder(String.valueOf(s))).append(i).toString());
		owner.points = i;
	}
}
