/*
 * A Source plus date, the milliseconds saved by DatabaseHelper.
 */
package com.zallenex.listen.model;

public final class HistorySource extends Source {
	public long date;
	
}
