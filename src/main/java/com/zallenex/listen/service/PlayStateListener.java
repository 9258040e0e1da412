/*
 * Marker type held by PlayStateReceiver; it declares no methods.
 */
package com.zallenex.listen.service;

public interface PlayStateListener {
	
}
