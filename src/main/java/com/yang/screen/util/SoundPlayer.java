/*
 * Wraps a SoundPool that plays one current clip. init must run before either loadSound or
 * playSound, and each load replaces soundId, so only the latest clip plays. SoundPool loads
 * asynchronously, so a play issued before loading finishes may be silent.
 */
package com.yang.screen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {
	private SoundPool soundPool;
	private Context context;
	private int soundId;
	private AudioManager audioManager;
	private int volume;

	public final void playSound() {
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// SoundPool takes 0.0-1.0, so the stream index is scaled by the stream's maximum.
		final float level = (float) volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume 7 of a maximum 15 plays at about 0.47 on both channels, with priority 1, no loop
		// and normal rate.
		soundPool.play(soundId, level, level, 1, 0, 1f);
	}

	public final void loadSound(final int rawId) {
		soundId = soundPool.load(context, rawId, 1);
	}

	public final void init(final Context context) {
		this.context = context;
		// Allows up to 10 streams at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public final void loadSound(final String path) {
		soundId = soundPool.load(path, 1);
	}
}
