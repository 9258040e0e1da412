/*
 * Hooks for pausing playback when a call starts and resuming it afterwards.
 */
package com.zallenex.listen.service;

public interface CallStateCallback {

	public void pauseForCall();

	public void resumeAfterCall();

}
