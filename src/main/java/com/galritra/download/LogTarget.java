/*
 * Pairs a log tag with a priority level for curl request logging.
 */
package com.galritra.download;

final class LogTarget {
	final String tag;
	final int level;

	private LogTarget(String tag, int level) {
		this.tag = tag;
		this.level = level;
	}
}
