/*
 * Handles the positive button of the delete confirmation by starting a new DeleteFilesTask for the
 * layout, which deletes the checked items.
 */
package com.zallenex.listen.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final BookListLayout layout;

    DeleteConfirmListener(BookListLayout booklistlayout)
    {
        super();
        this.layout = booklistlayout;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        (new DeleteFilesTask(layout)).execute(new Void[0]);
    }
}
