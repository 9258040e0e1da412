package com.zallenex.listen.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.zallenex.listen")
public class SleepProbeTest {
	@Test
	public void probe() throws Exception {
		long t0 = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		System.out.println("PROBE clock advance: " + (System.currentTimeMillis() - t0));
		System.out.println("PROBE sqrt: " + android.util.FloatMath.sqrt(4f));
		PlayService s = Robolectric.buildService(PlayService.class).create().get();
		System.out.println("PROBE service created " + s);
		long a = new com.zallenex.listen.AppSettings(s).getAutoSleepTime(); com.zallenex.listen.AppSettings st = new com.zallenex.listen.AppSettings(s); System.out.println("PROBE shadow now " + org.robolectric.shadows.ShadowSystem.currentTimeMillis()); st.setAutoSleepTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis()+60000); st.setAutoStop(true); System.out.println("PROBE check " + s.checkSleepTimer()); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); System.out.println("PROBE check2 " + s.checkSleepTimer()+ " " + (System.currentTimeMillis() - t0));
	}
}
