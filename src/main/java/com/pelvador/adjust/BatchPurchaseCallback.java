/*
 * Handles the reply to spending points on batch download. On success it stores the points value
 * the callback reports, flags batch download as enabled in the "book_list" preferences, and then
 * either opens the download screen or asks the user to unlock the book first; errors are only
 * logged.
 */
package com.pelvador.adjust;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zallenex.listen.ui.DownloadSourceFileActivity;
import com.ixvivel.PointsCallback;

final class BatchPurchaseCallback implements PointsCallback {
	final PositiveClickListener parent;

	BatchPurchaseCallback(PositiveClickListener positive_click_listener) {
		parent = positive_click_listener;
	}

	public final void onError(String s) {
		Log.w("TAG", s);
	}

	public final void onSuccess(String s, int i) {
		Log.w("TAG", (new StringBuilder(String.valueOf(s))).append(i).toString());
		parent.owner.points = i;
		SharedPreferences sp = parent.owner.context.getSharedPreferences
				("book_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("download_all", true);
		editor.commit();
		parent.owner.showToast("开启成功！");
		// The book counts as open if its id is marked purchased or its price is zero or less;
		// otherwise the unlock dialog follows, so batch download alone does not skip the book
		// purchase.
		if(parent.owner.isPurchased(parent.owner.book.id) || parent.owner.book.price <= 0)
			DownloadSourceFileActivity.start(parent.owner.context, parent.owner.book);
		else
			parent.owner.showUnlockDialog(parent.owner.book.id);
	}
}
