package com.zallenex.listen.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import host.AppRun;

/** Test side: a fresh player state, and the host's player run for a while. */
public final class ServiceHost {
	public ServiceHost() throws Exception {
		AppRun.giveMediaInfo();
		Field state = PlayService.class.getDeclaredField("state");
		state.setAccessible(true);
		state.setInt(null, -1);
		PlayService.currentItem = null;
	}

	/** Hands the started services their intents, then runs what they posted. */
	public void pump() {
		AppRun.deliverServices();
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.deliverServices();
	}

	/** Lets the host's player run for the given seconds. */
	public void run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		pump();
	}

	public static int position() {
		return PlayService.currentItem.position;
	}
}
