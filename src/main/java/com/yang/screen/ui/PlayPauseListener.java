/*
 * Toggles playback from the play button using PlayService.getState(): states 0 and 6 send a pause,
 * state 3 sends a resume, and other states change nothing.
 */
package com.yang.screen.ui;

import android.view.View;

import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;

final class PlayPauseListener implements View.OnClickListener {
	final Ios7ViewActivity activity;

	PlayPauseListener(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onClick(final View v) {
		if (PlayService.getState() == 0
				|| PlayService.getState() == 6) {
			PlayService.sendPause(activity);
			Ios7ViewActivity.playButton.setBackgroundResource(R.drawable.yang_plaorpau);
		}
		// The state is read again here rather than in an else branch, so this test sees any state
		// change already made by sendPause.
		if (PlayService.getState() == 3) {
			PlayService.sendResume(activity);
			Ios7ViewActivity.playButton.setBackgroundResource(R.drawable.yang_pause);
		}
	}
}
