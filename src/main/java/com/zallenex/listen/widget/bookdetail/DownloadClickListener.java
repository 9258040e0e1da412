/*
 * Handles the detail page's download button and chooses one of three dialogs. Without a login, a
 * confirm dialog names the current network type. With a login and the "download_all" preference
 * off, the batch dialog is shown. With the preference on, a purchased or free book gets the same
 * confirm dialog and any other book gets the unlock dialog.
 */
package com.zallenex.listen.widget.bookdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zallenex.listen.net.Logger;
import com.ixvivel.AccountManager;

final class DownloadClickListener implements View.OnClickListener {
    final BookDetailFragment owner;

    DownloadClickListener(BookDetailFragment owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        
        // Logged-out users go straight to the confirm dialog, without the purchase or price checks
        // below.
        if (!AccountManager.get(owner.getActivity()).isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setTitle("下载提示");
            StringBuilder append = new StringBuilder().append("文件较大，下载可能需要较长时间，是否继续下载？\n")
                    .append("当前联网模式：");
            ConnectivityManager connectivityManager = (ConnectivityManager)owner.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            String name;
            // A null active network means no connection info, so the label "UNKNOW" is shown;
            // otherwise the type name from getTypeName is shown.
            if (info == null) {
                Logger.log("is unkonw");
                name = "UNKNOW";
            } else {
                name = info.getTypeName();
            }
            builder.setMessage(append.append(name).toString());
            builder.setPositiveButton("下载", new DownloadConfirmListener(owner));
            builder.setNegativeButton("取消", null);
            builder.show();
            
        } else {
            // The "download_all" flag is read from the "book_list" preferences and defaults to
            // false, so a fresh install gets the batch dialog.
            if (!owner.getActivity().getSharedPreferences("book_list", Context.MODE_PRIVATE).getBoolean("download_all", false)) {
                owner.downloadHelper.showBatchDialog();
            } else if (owner.downloadHelper.isPurchased(owner.book.id) || owner.book.price <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle("下载提示");
                StringBuilder append = new StringBuilder().append("文件较大，下载可能需要较长时间，是否继续下载？\n")
                        .append("当前联网模式：");
                ConnectivityManager connectivityManager = (ConnectivityManager)owner.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                String name;
                if (info == null) {
                    Logger.log("is unkonw");
                    name = "UNKNOW";
                } else {
                    name = info.getTypeName();
                }
                builder.setMessage(append.append(name).toString());
                builder.setPositiveButton("下载", new DownloadConfirmListener(owner));
                builder.setNegativeButton("取消", null);
                builder.show();
                
            } else {
                owner.downloadHelper.showUnlockDialog(owner.book.id);
            }
        }

        
    }
}
