/*
 * Sets the music stream volume to the seek bar's progress on every change, whether or not the user
 * made it. Flag 0 shows no system volume UI, and the progress is used unscaled as the stream
 * index, so the bar's range must match the music stream's range.
 */
package com.yang.screen.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Ios7ViewActivity activity;

	VolumeSeekListener(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
