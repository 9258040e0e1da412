/*
 * Runs on the activity's thread and handles three message codes that drive the lock screen's
 * battery and playback display. A 0x78340 message carrying the battery level redraws the battery
 * icon. When ScreenConfig.chargingStyle is set, it also starts the charging animation and the
 * self-repeating 0x77340 loop through the activity's batteryHandler; otherwise it hides the icon
 * and cancels that loop. Each 0x77340 message flips the date line between a charging percentage
 * and the date, then reposts itself five seconds later, and 0x239 refreshes the current track and
 * its position.
 */
package com.yang.screen.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zallenex.listen.R;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.service.PlayService;
import com.yang.screen.util.ScreenConfig;

final class ChargingHandler extends Handler {
	final Ios7ViewActivity activity;

	ChargingHandler(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0x78340) {
			// msg.obj must be an Integer or the cast throws; the level is kept on the activity so
			// later 0x77340 ticks can print it.
			activity.batteryLevel = (Integer) msg.obj;
			ScreenConfig.loadBatteryBitmap(activity, activity.batteryLevel);
			activity.batteryIcon.setImageBitmap(ScreenConfig.batteryBitmap);
			if (ScreenConfig.chargingStyle) {
				activity.chargingIcon.setVisibility(View.VISIBLE);
				// At 95 or more a still image is shown and no toggle loop is started, so 97 shows
				// berr while 60 animates and begins flipping the date line.
				if (activity.batteryLevel >= 95) {
					activity.chargingIcon.setImageResource(R.drawable.berr);
				} else {
					activity.chargingIcon.setImageResource(R.drawable.battering);
					activity.animation = (AnimationDrawable) activity.chargingIcon.getDrawable();
					activity.animation.start();
					// The pending-message check keeps repeated level updates from starting a
					// second loop, which would double the rate at which the text flips.
					if (!activity.batteryHandler.hasMessages(0x77340)) {
						Message newMsg = activity.batteryHandler.obtainMessage();
						newMsg.what = 0x77340;
						activity.batteryHandler.sendMessage(newMsg);
					}
				}
			} else {
				activity.chargingIcon.setVisibility(View.GONE);
				activity.dateView.setText(activity.buildDateText());
				if (activity.batteryHandler.hasMessages(0x77340)) {
					// The animation is stopped only while a loop is pending, and the cast assumes
					// the icon still holds the animated drawable set above.
					activity.animation = (AnimationDrawable) activity.chargingIcon.getDrawable();
					activity.animation.stop();
					activity.batteryHandler.removeMessages(0x77340);
				}
			}
		} else if (msg.what == 0x77340) {
			if (activity.showChargingText) {
				activity.dateView.setText("正在充电" + activity.batteryLevel + "%");
			} else {
				activity.dateView.setText(activity.buildDateText());
			}
			// Flipping after each tick alternates the two texts, so with the flag true the line
			// reads the charging percentage, then five seconds later the date, then the percentage
			// again.
			activity.showChargingText = !activity.showChargingText;
			Message newMsg = activity.batteryHandler.obtainMessage();
			newMsg.what = 0x77340;
			activity.batteryHandler.sendMessageDelayed(newMsg, 5000);
		} else if (msg.what == 0x239) {
			Source item = PlayService.getCurrentItem();
			// 0x239 arrives about once a second from TimeTicker to refresh the playback position.
			// The item is null once playback has stopped.
			if (item != null) {
				activity.showTrack(item);
				Ios7ViewActivity.durationText.setText(NetUtils.formatTime(item
						.getPosition()));
			}
		}
	}
}
