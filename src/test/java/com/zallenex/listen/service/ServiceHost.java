package com.zallenex.listen.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test side: hands the PlayService intents that the app starts to one service, as the system does. */
public final class ServiceHost {
	private ServiceController<PlayService> controller;
	private int startId;

	public ServiceHost() throws Exception {
		Field state = PlayService.class.getDeclaredField("state");
		state.setAccessible(true);
		state.setInt(null, -1);
		PlayService.currentItem = null;
	}

	/** Delivers the started intents; a service that stopped itself is destroyed, the next start makes a new one. */
	public PlayService pump() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!intent.getComponent().getClassName().equals(PlayService.class.getName()))
				continue;
			if (controller == null)
				controller = Robolectric.buildService(PlayService.class, intent).create();
			controller.withIntent(intent).startCommand(0, ++startId);
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				controller.destroy();
				controller = null;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller == null ? null : controller.get();
	}

	/** Lets the host's player run for the given seconds, then delivers what it started. */
	public PlayService run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return pump();
	}

	public static int position() {
		return PlayService.currentItem.position;
	}
}
