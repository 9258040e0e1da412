package com.zallenex.listen.shake;

/**
 * Receives shake notifications from ShakeDetector, at most once every two seconds.
 */
public abstract interface ShakeListener {
	public abstract void onShake();
}
