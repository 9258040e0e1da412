/*
 * Search button: calls the owner's search with the current text of its searchInput.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final SearchResultFragment owner;

    SearchClickListener(SearchResultFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.search(owner.searchInput.getText().toString());
    }
}
