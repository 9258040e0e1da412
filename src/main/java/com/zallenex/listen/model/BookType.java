/*
 * Serializable base record for book categories and books: an id, name, type code and count, with a
 * debug toString.
 */
package com.zallenex.listen.model;

import java.io.Serializable;

public class BookType implements Serializable {
	
	public int id;// typeid or bookid
	public String name;
	public int type;
	public int count;

	@Override
	public String toString() {
		return "Type [id=" + id + ", name=" + name + ", type=" + type
				+ ", count=" + count + "]";
	}
}
