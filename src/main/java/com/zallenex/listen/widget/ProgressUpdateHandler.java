/*
 * Calls the panel's blinkTitle for each message it receives, and that call schedules the next
 * message while blinking lasts.
 */
package com.zallenex.listen.widget;

import android.os.Handler;
import android.os.Message;

final class ProgressUpdateHandler extends Handler {
    final PlayerControlPanel owner;

    ProgressUpdateHandler(PlayerControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.blinkTitle();
    }
}
