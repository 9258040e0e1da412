/*
 * Maps the GSM signal value reported by the platform to one of five signal drawables.
 */
package com.yang.screen.ui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.zallenex.listen.R;

final class SignalStrengthListener extends PhoneStateListener {
	final Ios7ViewActivity activity;

	SignalStrengthListener(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onSignalStrengthsChanged(final SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		final int gsmSignalStrength = signalStrength.getGsmSignalStrength();
		// 99 is the platform's "unknown" value and gets the same icon as 0 and 1.
		if (gsmSignalStrength == 99) {
			activity.signalIcon.setImageResource(R.drawable.signal_5);
		} else if (gsmSignalStrength >= 0 && gsmSignalStrength <= 1) {
			activity.signalIcon.setImageResource(R.drawable.signal_5);
		} else if (gsmSignalStrength >= 2 && gsmSignalStrength <= 4) {
			activity.signalIcon.setImageResource(R.drawable.signal_4);
		} else if (gsmSignalStrength >= 5 && gsmSignalStrength <= 7) {
			activity.signalIcon.setImageResource(R.drawable.signal_3);
		} else if (gsmSignalStrength >= 8 && gsmSignalStrength <= 10) {
			activity.signalIcon.setImageResource(R.drawable.signal_2);
		} else if (gsmSignalStrength >= 11 && gsmSignalStrength <= 31) {
			activity.signalIcon.setImageResource(R.drawable.signal_1);
		}
	}
}
