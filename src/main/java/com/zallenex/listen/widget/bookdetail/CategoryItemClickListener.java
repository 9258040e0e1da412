/*
 * Opens a book from a category listing: the tapped row's item is cast to Book and passed to the
 * activity's addCategoryFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;
import android.widget.AdapterView;

import com.zallenex.listen.model.Book;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryListFragment owner;

    CategoryItemClickListener(CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = (Book) parent.getItemAtPosition(position);
        owner.activity.addCategoryFragment(book);
    }
}
