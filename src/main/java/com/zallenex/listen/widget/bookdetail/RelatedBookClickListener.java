package com.zallenex.listen.widget.bookdetail;

import android.view.View;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.ui.BookOnlineActivity;

/**
 * Opens the detail of a related book listed on a detail page.
 */
final class RelatedBookClickListener implements View.OnClickListener {
    final BookOnlineActivity activity;
    final Book book;

    RelatedBookClickListener(BookOnlineActivity activity, Book book) {
        super();
        this.activity = activity;
        this.book = book;
    }

    @Override
    public final void onClick(View view) {
        activity.addCategoryFragment(book);
    }
}
