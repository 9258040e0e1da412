/*
 * Callback that ShakeDetector invokes each time it reports a shake.
 */
package com.zallenex.listen.shake;

public interface ShakeListener {
	public void onShake();
}
