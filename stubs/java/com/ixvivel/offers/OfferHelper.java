package com.ixvivel.offers;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the ad SDK's offer state: installed is asked of the package manager, nothing is pinned. */
final class OfferHelper {
	private final Context context;

	OfferHelper(Context context) {
		this.context = context;
	}

	Boolean isInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return Boolean.TRUE;
		} catch (PackageManager.NameNotFoundException e) {
			return Boolean.FALSE;
		}
	}

	Boolean isPinned(String packageName) {
		return Boolean.FALSE;
	}
}
