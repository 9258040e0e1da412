/*
 * Drives two self-repeating timers for PlayService: a progress tick every second and a sleep-timer
 * check every 20 seconds. Handling a message posts the next one of the same kind, so each chain
 * runs until PlayService removes its messages.
 */
package com.zallenex.listen.service;

import android.os.Handler;
import android.os.Message;

import com.zallenex.listen.App;

final class PlayHandler extends Handler {

	static final int MSG_REFRESH_PROGRESS = 0;
	static final int MSG_CHECK_ALARM = 1;

	final PlayService service;

	PlayHandler(PlayService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == MSG_REFRESH_PROGRESS) {
			if (service.mediaPlayer != null) {
				// Position is only read while playing with no seek pending, so a seek in progress
				// is not pulled back to the old position; the tick still reschedules itself while
				// paused.
				if (service.mediaPlayer.isPlaying() && !PlayService.seeking) {
					PlayService.currentItem.duration = service.mediaPlayer.getDuration();
					PlayService.currentItem.position = service.mediaPlayer.getCurrentPosition();
					PlaybackCallback controller = App.getInstance().getPlayController();
					if(controller != null) {
						controller.onPositionChanged(PlayService.currentItem, service.mediaPlayer.getCurrentPosition());
					}
					if(PlayService.currentItem != null) {
						App.getInstance().getBookDatabase().saveHistory(PlayService.currentItem);
					}
				}
				sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 1000);
			}
		} else if (msg.what == MSG_CHECK_ALARM) {
			service.checkSleepTimer();
			this.sendEmptyMessageDelayed(MSG_CHECK_ALARM, 20000);
		}
	}

}
