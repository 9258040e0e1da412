package com.zallenex.listen.sign;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the outside daily sign-in service, which can't be had here. It answers as for a
 * user who is not signed in: no new check-in today, so no points are given.
 */
public final class LoginHelper {
	public LoginHelper(Context context) {
	}

	public void startSign(Activity activity) {
		((PositionCheckListener) activity).onPositionChecked(0, false);
	}
}
