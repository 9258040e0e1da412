/*
 * Orders list items by their BookFileInfo payload: lower kind first, then by title with
 * String.compareTo within the same kind, so kind 0 sorts before kind 1.
 */
package com.zallenex.listen.ui;

import com.zallenex.listen.widget.ListItemData;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<ListItemData> {
    final LocalFileScanTask owner;

    ItemOrderComparator(LocalFileScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(ListItemData l, ListItemData r) {
        BookFileInfo a = ((BookFileInfo)l.payload);
        BookFileInfo b = ((BookFileInfo)r.payload);
        return a.kind == b.kind ? (a.title.compareTo(b.title)) : (Integer.valueOf(a.kind)).compareTo(b.kind);
    }
}
