/*
 * Opens a nested book list when a row of BookListFragment's list is tapped.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.BookType;

final class BookListItemClickListener implements AdapterView.OnItemClickListener {
    final BookListFragment owner;

    BookListItemClickListener(BookListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new BookType is built from the tapped row's id, name and count, with the type taken
        // from the current list, and passed to the activity's addListFragment.
        BookType bookType = (BookType) parent.getItemAtPosition(position);
        
        BookType newBookType = new BookType();
        newBookType.id = bookType.id;
        newBookType.name = bookType.name;
        newBookType.count = bookType.count;
        newBookType.type = owner.item.type;
        
        owner.activity.addListFragment(newBookType);
    }
}
