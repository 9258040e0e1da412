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
     * Every click gets the AccountManager for the clicked view's context, then opens the offers with
     * that same context.
     */
    public final void onClick(View view)
    {
    	AccountManager.getInstance(view.getContext());
    	AccountManager.showOffers(view.getContext(), false);
    }
}
