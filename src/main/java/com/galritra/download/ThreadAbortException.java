/*
 * Extends Throwable, so catch blocks for Exception do not catch it.
 */
package com.galritra.download;

final class ThreadAbortException extends Throwable {
	final DownloadThread thread;
	ThreadAbortException(DownloadThread thread) {
		this.thread = thread;
	}
}
