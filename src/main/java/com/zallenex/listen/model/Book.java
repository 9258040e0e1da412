/*
 * Book details used for display and favourites. It adds price, names, cover URL, detail text,
 * author, narrator and a section list to BookType's id and name. sections starts empty, and
 * toString prints only some fields.
 */
package com.zallenex.listen.model;

import java.util.ArrayList;
import java.util.List;

public final class Book extends BookType {
	public int price = 0;
	public String largeName;
	public String smallName;
	public String coverUrl;
	public String detail;
	public String authorName;
	public String narrator;
	public List sections = new ArrayList();

	@Override
	public final String toString() {
		return "Book [largeName=" + largeName + ", smallName=" + smallName
				+ ", price=" + price + ", coverUrl=" + coverUrl + ", detail="
				+ detail + ", id=" + id + ", name=" + name + ", type=" + type
				+ ", count=" + count + "]";
	}
}
