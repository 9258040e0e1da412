/*
 * Marker interface with no methods. The loader stores one but calls nothing on it.
 */
package com.seldetia.widget.list;

public interface ListCallback {
	
}
