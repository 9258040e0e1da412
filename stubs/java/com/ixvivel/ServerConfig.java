package com.ixvivel;

import android.content.Context;

/**
 * Stand-in for the ad SDK's server settings. No offer server exists here, so the offer list
 * address is an empty format (the offer fetch stops earlier anyway: DeviceUtils.getDeviceId is "").
 */
public final class ServerConfig {
	private static final ServerConfig INSTANCE = new ServerConfig();
	public String offerUrlFormat = "";

	public static ServerConfig getInstance(Context context) {
		return INSTANCE;
	}
}
