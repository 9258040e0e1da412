/*
 * Confirm handler for the clear-history dialog: the history view deletes every listed entry from
 * the database and from its list.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

	ClearHistoryConfirmListener(PlayHistoryView owner) {
		this.owner = owner;
	}

	final PlayHistoryView owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.refreshView();

	}

}
