package com.zallenex.listen.model;

import java.io.Serializable;

/**
 * One chapter (file) of a book, as listen_file_enc.jsp lists it.
 */
public class BookInfo implements Serializable {
	public int bookId;
	public String bookName;
	public String largeName;
	public int fileId;
	public String fileName;
	public String fileUrl;
	public String fileSize;
	/** Position of the chapter in the book, from 0. */
	public int index;
	public int count;
	public int price;

	/** Base name (without ".mp3") of a downloaded chapter: the old local naming, name_0001. */
	public static String buildFileName(String bookName, int index) {
		return String.format("%s_%04d", bookName, index);
	}
}
