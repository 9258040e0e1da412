package com.zallenex.listen.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zallenex.listen.LMainActivity;
import com.zallenex.listen.R;

import host.AppRun;

@RunWith(RobolectricTestRunner.class)
public class SetProbeTest {
	@Test
	public void probe() {
		LMainActivity main = AppRun.openApp();
		main.selectTab(3);
		AppRun.settle(500);
		StringBuilder sb = new StringBuilder();
		AppRun.collectText(main.findViewById(R.id.tabcontent), sb);
		System.out.println("SHOWN:\n" + sb);
	}
}
