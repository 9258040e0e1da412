/*
 * On click, shows a short toast, asks PlayService to play the next item and switches the play
 * button to the pause image. It does this without checking whether playback actually started.
 */
package com.yang.screen.ui;

import android.view.View;
import android.widget.Toast;

import com.zallenex.listen.R;
import com.zallenex.listen.service.PlayService;

final class NextTrackListener implements View.OnClickListener {
	final Ios7ViewActivity activity;

	NextTrackListener(final Ios7ViewActivity iosActivity) {
		activity = iosActivity;
	}

	@Override
	public final void onClick(final View v) {
		Toast.makeText(activity, "播放下一集", Toast.LENGTH_SHORT).show();
		PlayService.sendPlayNext(activity);
		Ios7ViewActivity.playButton.setBackgroundResource(R.drawable.yang_pause);
	}
}
