/*
 * Handles the delete button of a downloaded-book row. It resets the shared check flags and then
 * hands off to the panel's confirmation dialog, whose delete pass acts on every checked row.
 */
package com.zallenex.listen.widget;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final DownloadItemView owner;

	DeleteClickListener(DownloadItemView downloaditemview) {
		owner = downloaditemview;
	}

	@Override
	public final void onClick(View view) {
		// only this item stays selected for the delete dialog
		for (int i = owner.panel.adapter.getCount() - 1; i >= 0; i--) {
			((ListItemData) owner.panel.adapter.getItem(i)).checked = false;
		}

		owner.data.checked = true;
		owner.panel.showDeleteDialog();
	}
}
