/*
 * Click handler for the error state's settings button. It tries to open the system wireless
 * settings screen by its explicit component, and any exception from starting it is swallowed, so
 * the tap then does nothing.
 */
package com.seldetia.widget.list;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {

    final EmptyStateView stateView;
    final EmptyListView owner;

    OpenSettingsListener(EmptyStateView stateView, EmptyListView owner) {
        this.stateView = stateView;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        try {
        	stateView.owner.getContext().startActivity(intent);
        }
        catch (Exception exception) { }
    }
}
