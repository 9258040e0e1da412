/*
 * Handles the result of spending points to turn on batch download. On success it stores the
 * returned balance in the activity and sets download_all in the book_list preferences. It then
 * shows a success toast and opens the download screen for a purchased or free book, or the
 * purchase dialog otherwise. On error it only logs the message, so the flag stays unset.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvivel.PointsCallback;

final class DownloadAllCallback implements PointsCallback {
    final DownloadAllClickListener parent;

    DownloadAllCallback(DownloadAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(String s) {
        Log.w("TAG", s);
    }

    @Override
    public final void onSuccess(String s, int i) {
        Log.w("TAG", s + i);

        parent.activity.points = i;

        SharedPreferences sp = parent.activity.getSharedPreferences("book_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("download_all", true);
        ed.commit();

        parent.activity.showToast("开启成功！");

        if (parent.activity.isBookPurchased(parent.activity.book.id) || parent.activity.book.price <= 0) {
            DownloadSourceFileActivity.start(parent.activity.getActivity(), parent.activity.book);
        } else {
            parent.activity.showPurchaseDialog(parent.activity.book.id);
        }
    }
}
