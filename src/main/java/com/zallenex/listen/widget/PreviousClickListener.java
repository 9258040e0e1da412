/*
 * Forwards a click on the previous control to the playback service as a play-previous request,
 * using the owning panel's activity as context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class PreviousClickListener implements View.OnClickListener {
    final PlayerControlPanel owner;

    PreviousClickListener(PlayerControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PlayService.sendPlayPrevious(owner.activity);
    }
}
