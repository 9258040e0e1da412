/*
 * Listener for the confirm button of the page's action dialog; its onClick does nothing, so
 * confirming only dismisses the dialog.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

final class DialogNoopListener implements DialogInterface.OnClickListener {
	final DownloadListPage owner;

	DialogNoopListener(DownloadListPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
