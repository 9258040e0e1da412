/*
 * Keeps a process-wide string-to-string cache in a singleton that is created on first use.
 * getInstance is synchronized so that only one instance is made, and the ConcurrentHashMap lets
 * get and put run from any thread. The map rejects null keys and values with a
 * NullPointerException.
 */
package com.zallenex.listen;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {
	protected static CacheManager instance = null;
	protected ConcurrentHashMap<String, String> cache = new ConcurrentHashMap();

	protected CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	public final void clear() {
		this.cache.clear();
	}

	public final String get(String key) {
		return this.cache.get(key);
	}

	public final String put(String key, String value) {
		return this.cache.put(key, value);
	}
}
