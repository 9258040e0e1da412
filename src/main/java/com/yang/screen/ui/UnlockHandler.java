/*
 * Handles the two codes TransView sends from its gestures. 280167 dismisses the keyguard, plays
 * the unlock sound unless soundMode is -1, and finishes. 0x2678 opens the camera capture screen
 * and then finishes.
 */
package com.yang.screen.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.zallenex.listen.R;
import com.yang.screen.util.ScreenConfig;

final class UnlockHandler extends Handler {
	final Ios7ViewActivity activity;

	UnlockHandler(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (280167 == msg.what) {
			activity.dismissKeyguard();
			// ScreenConfig.initSound must have run first, since soundPlayer is only created there.
			if (ScreenConfig.soundMode != -1) {
				ScreenConfig.soundPlayer.playSound();
			}
			activity.finish();
			// The transition is set right after finish so it applies to this activity's closing
			// animation.
			activity.overridePendingTransition(R.anim.enter, R.anim.exit);
		} else if (msg.what == 0x2678) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.enter, R.anim.exit);
		}
	}
}
