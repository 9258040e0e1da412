/*
 * Row model for the play list: a chapter's file info plus a selected flag, which fetchPage sets to
 * false.
 */
package com.zallenex.listen.widget;

import com.zallenex.listen.model.BookInfo;

public final class ListItem {
    public BookInfo fileInfo;
    public boolean  selected;
}
