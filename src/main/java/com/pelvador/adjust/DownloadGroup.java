/*
 * Holds one book's row in the download list: its name, cover URL, the number of unfinished
 * download rows counted by BookDownloadList.refresh, and a selection flag toggled by the adapter.
 */
package com.pelvador.adjust;

public final class DownloadGroup {
    public String bookName;
    public String coverUrl;
    public int count;
    public boolean selected;
    final BookDownloadList owner;

    public DownloadGroup(BookDownloadList booklist) {
    	owner = booklist;
        count = 0;
    }
}
