/*
 * Plain record for one book file, carried as a list item's payload.
 */
package com.zallenex.listen.ui;

final class BookFileInfo {
	public int kind;
	public String fileName;
	public String title;
	public String directory;
	public long fileSize;
}
