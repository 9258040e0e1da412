/*
 * Watches the phone's call state through TelephonyManager and turns it into pause and resume calls
 * on a CallStateCallback. startListening stores the callback and registers for call-state changes.
 * stopListening unregisters with LISTEN_NONE, after which no more states arrive.
 */
package com.zallenex.listen.service;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zallenex.listen.net.Logger;

public class PhoneCallListener extends PhoneStateListener {

	private TelephonyManager telephonyManager;
	private CallStateCallback callback;

	public PhoneCallListener(Context context) {
		Logger.warn(PhoneCallListener.class, "SDK:" + Build.VERSION.SDK_INT
				+ " " + Build.VERSION.SDK);
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public final void startListening(CallStateCallback listener) {
		this.callback = listener;
		// Android reports the current state as soon as this registers, so an IDLE can arrive
		// before any call has happened.
		telephonyManager.listen(this, LISTEN_CALL_STATE);
	}

	public final void stopListening(CallStateCallback listener) {
		this.callback = listener;
		telephonyManager.listen(this, LISTEN_NONE);
	}

	@Override
	public void onCallStateChanged(int state, String number) {
		super.onCallStateChanged(state, number);
		Logger.warn(TelephonyManager.class, "Number:" + number + " state:"
				+ state);
		if (callback != null) {
			// Ringing and off-hook both pause playback. IDLE, reached when a call ends or is
			// declined, resumes it.
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callback.pauseForCall();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				callback.resumeAfterCall();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				callback.pauseForCall();
				break;
			}
		}
	}

}
