/*
 * Confirm handler for clearing the settings screen's image cache: it removes unused covers, toasts
 * the size held in activity.cacheSize, then shows the label as zero.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.yang.listen.backup.CoverCacheCleaner;

final class ClearCacheListener implements DialogInterface.OnClickListener {
    final SetActivity activity;

    ClearCacheListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new CoverCacheCleaner(this.activity.hostActivity).cleanUnusedCovers();
        // The toast formats activity.cacheSize through SetActivity.formatSize.
        Toast.makeText(this.activity.hostActivity, "成功清除缓存 " + this.activity.formatSize(this.activity.cacheSize), Toast.LENGTH_SHORT).show();
        // The label is set to zero bytes directly instead of measuring the cache again after
        // cleaning.
        this.activity.cacheSizeView.setText("共有图片缓存0B");
    }
}
