/*
 * Forwards a click on the next control to the playback service as a play-next request, using the
 * owning panel's activity as context.
 */
package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class NextClickListener implements View.OnClickListener {
    final PlayerControlPanel owner;

    NextClickListener(PlayerControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PlayService.sendPlayNext(owner.activity);
    }
}
