/*
 * Receives audio-becoming-noisy and media-button broadcasts and turns them into PlayService
 * commands. A noisy event can only pause; a media key is acted on only while no call is in
 * progress, only on key-down and only while PlayService is active. Headset hook toggles pause and
 * resume, next and previous skip, and the stop and play-pause keys are only logged. When a key was
 * acted on and the broadcast is ordered, it is aborted so lower-priority receivers don't handle
 * the same press.
 */
package com.zallenex.listen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.pelvador.a.PrefStore;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("MediaButtonIntentReceiver", "onReceive:" + action);

		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			// Nothing to pause when the service is inactive or has no current item.
			if (!PlayService.isActive() || PlayService.getCurrentItem() == null) {
				return;
			}
			// Unplugging pauses a playing book unless "autopause" is switched off in the settings.
			if (PlayService.getState() == PlaybackCallback.STATE_PLAYING
					&& new PrefStore(context).getBoolean("autopause", true))
				PlayService.sendPause(context);
		} else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int state = telephonyManager.getCallState();
			Log.d("MediaButtonIntentReceiver", "state:" + state);
			// ignore buttons while a call is ringing or active
			if (state != TelephonyManager.CALL_STATE_IDLE)
				return;
			KeyEvent event = intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (event == null)
				return;
			int keycode = event.getKeyCode();
			int keyAction = event.getAction();
			// Set only when a command was sent; it decides below whether the broadcast is aborted.
			boolean isConsumed = false;
			switch (keycode) {
			// Stop and play-pause reach the abort check unconsumed, so the broadcast continues to
			// other receivers.
			case KeyEvent.KEYCODE_MEDIA_STOP:
				Log.d("MediaButtonIntentReceiver", "KEYCODE_MEDIA_STOP");
				break;
			case KeyEvent.KEYCODE_HEADSETHOOK:
				Log.d("MediaButtonIntentReceiver", "KEYCODE_HEADSETHOOK");
				// Reacts only to key-down, so one press toggles once and the release is ignored.
				// Paused resumes; any other state pauses.
				if (keyAction == KeyEvent.ACTION_DOWN && PlayService.isActive()
						&& PlayService.getState() == PlaybackCallback.STATE_PAUSED) {
					PlayService.sendResume(context);
					isConsumed = true;
					break;
				}
				if (keyAction == KeyEvent.ACTION_DOWN && PlayService.isActive()
						&& PlayService.getState() != PlaybackCallback.STATE_PAUSED) {
					PlayService.sendPause(context);
					isConsumed = true;
				}
				break;

			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				Log.d("MediaButtonIntentReceiver", "KEYCODE_MEDIA_PLAY_PAUSE");
				break;
			
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				Log.d("MediaButtonIntentReceiver", "KEYCODE_MEDIA_NEXT");
				// Key-up is ignored, and with an inactive service the key stays unconsumed.
				if (keyAction == KeyEvent.ACTION_DOWN) {

					if (!PlayService.isActive()) {
						break;
					}
					isConsumed = true;
					PlayService.sendPlayNext(context);
					break;
				}
				break;

			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

				Log.d("MediaButtonIntentReceiver", "KEYCODE_MEDIA_PREVIOUS");

				if (keyAction == KeyEvent.ACTION_DOWN) {

					if (!PlayService.isActive()) {
						break;
					}
					isConsumed = true;
					PlayService.sendPlayPrevious(context);
			
				}
				break;
			}

			Log.d("MediaButtonIntentReceiver",
					(keyAction == KeyEvent.ACTION_DOWN) ? "ACTION_DOWN" : "OTHER");

			// abortBroadcast applies only to ordered broadcasts, hence the check; isActive is read
			// again after the command was sent.
			if (isConsumed && isOrderedBroadcast() && PlayService.isActive()) {
				abortBroadcast();
			}

		}
	}
}
