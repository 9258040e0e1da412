/*
 * Forwards a click on the stop control to the playback service as a stop request, using the owning
 * panel's activity as context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class StopClickListener implements View.OnClickListener {
    final PlayerControlPanel owner;

    StopClickListener(PlayerControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PlayService.sendStop(owner.activity);
    }
}
