/*
 * Checked exception that carries the download thread it arose in and a numeric status code, with
 * or without an underlying cause.
 */
package com.galritra.download;

final class DownloadStatusException extends Exception {
	final DownloadThread thread;
	public int statusCode;

	public DownloadStatusException(DownloadThread thread,
			int statusCode, String message) {
		super(message);
		this.thread = thread;
		this.statusCode = statusCode;
	}

	public DownloadStatusException(DownloadThread thread,
			 int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.thread = thread;
		this.statusCode = statusCode;
	}
}
