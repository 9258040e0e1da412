/*
 * Click handler for the refresh button: it shows the loading text at once, then asks the owning
 * list to retry, which in AsynListView reloads page 1.
 */
package com.seldetia.widget.list;

import android.view.View;

final class RetryListener implements View.OnClickListener {

    final EmptyStateView stateView;
    final EmptyListView owner;

    RetryListener(EmptyStateView stateView, EmptyListView owner) {
        this.stateView = stateView;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        stateView.showLoading();
        stateView.owner.retry();
    }
    
    
}
