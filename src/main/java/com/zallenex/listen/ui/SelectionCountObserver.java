/*
 * Recounts checked items whenever the observed adapter reports a change and hands the count to the
 * layout, which relabels its delete button.
 */
package com.zallenex.listen.ui;

import android.database.DataSetObserver;

final class SelectionCountObserver extends DataSetObserver
{
    final BookListLayout layout;
    final LCPlayActivity activity;

    SelectionCountObserver(BookListLayout booklistlayout, LCPlayActivity lcplayactivity)
    {
        super();
        this.layout = booklistlayout;
        this.activity = lcplayactivity;
    }

    public final void onChanged()
    {
        super.onChanged();
        layout.setSelectedCount(layout.countSelected());
    }
}
