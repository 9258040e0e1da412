/*
 * Callbacks PlayService sends to the app's controller, along with the state codes it publishes.
 */
package com.zallenex.listen.service;

import com.zallenex.listen.model.Source;

/**
 * 播放状态回调
 */
public interface PlaybackCallback {

	/**
	 * The codes are not contiguous; -1, which lies outside this set, means idle.
	 */
	public static final int STATE_PLAYING = 0;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_BUFFERING = 6;

	public void onPositionChanged(Source item, int position);

	public void onBufferProgress(Source item, int percent);

	public void onStateChanged(int state);

}
