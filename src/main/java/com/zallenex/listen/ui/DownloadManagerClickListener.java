package com.zallenex.listen.ui;

import android.view.View;

import com.ixvivel.AccountManager;

final class DownloadManagerClickListener implements android.view.View.OnClickListener
{
    final DownloadManagerActivity activity;

    DownloadManagerClickListener(DownloadManagerActivity downloadmanageractivity)
    {
        super();
        this.activity = downloadmanageractivity;
    }

    /**
     * Every click initialises AccountManager with the clicked view's context, then opens it with
     * that same context.
     */
    public final void onClick(View view)
    {
    	AccountManager.init(view.getContext());
    	AccountManager.open(view.getContext(), false);
    }
}
