package com.zallenex.listen.ui;

import android.view.View;

import com.zallenex.listen.AdFreeController;

/**
 * Decides what tapping the batch-download button does: the batch download dialog when ad removal
 * applies, else the download screen.
 */
final class BatchDownloadClickListener implements View.OnClickListener {
    final PlayActivity activity;

    BatchDownloadClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AdFreeController.canRemoveAd(this.activity)) {
            this.activity.showBatchDownloadDialog();
            return;
        }
        // The book shown by the activity is the one passed on.
        DownloadSourceFileActivity.start(this.activity.getActivity(), this.activity.book);
    }
}
