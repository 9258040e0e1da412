/*
 * Dialog button that resumes a history item. It first stores the inverse of the checkbox as the
 * "keyGoon" setting, as CheckBoxClickListener does, then opens PlayActivity.launchWithDownload for
 * NetBook sources and LCPlayActivity.startWithPlaylistItem for every other source type.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.ui.LCPlayActivity;
import com.zallenex.listen.ui.PlayActivity;

final class PlayClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;
	final CheckBox box;
	final HistorySource item;

	PlayClickListener(LMainActivity activity, CheckBox box, HistorySource item) {
		this.activity = activity;
		this.box = box;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.settings.setGoon(!this.box.isChecked());

		if (this.item.sourceType == SourceType.NetBook) {
			PlayActivity.launchWithDownload(this.activity, this.item);
		} else {
			LCPlayActivity.startWithPlaylistItem(this.activity, this.item);
		}
	}
}
