/*
 * Receives three playback broadcast actions. For each one it reads PlayService's static state (the
 * current item, the buffering percent or the play state), guarded by a listener being set.
 */
package com.zallenex.listen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallenex.listen.model.Source;

public class PlayStateReceiver extends BroadcastReceiver {

	private PlayStateListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Actions are matched exactly, and getAction must not return null here.
		if(action.equals("wabao.listen.ACTION_BUFFERINGUPDATE")) {	
			Source item = PlayService.getCurrentItem();
			int percent = intent.getIntExtra("buffering", 0);
			if(listener != null && item != null) {
			}
		} else if(action.equals("wabao.listen.ACTION_UPDATETIME")) {	
			Source item = PlayService.getCurrentItem();
			if(listener != null && item != null) {
			}
		} else if(action.equals("wabao.listen.ACTION_UPDATESTATE")) {	
			if(listener != null) {
				int state = PlayService.getState();
			}
		}
	}

}
