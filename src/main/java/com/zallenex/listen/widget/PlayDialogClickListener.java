/*
 * Handles a dialog button for one track, whichever button was pressed: network-book tracks open
 * the play screen through its download launch, and every other source type opens the other player
 * screen with the track as a playlist item.
 */
package com.zallenex.listen.widget;

import android.content.DialogInterface;

import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.ui.LCPlayActivity;
import com.zallenex.listen.ui.PlayActivity;

final class PlayDialogClickListener implements DialogInterface.OnClickListener {
	final ListPanel	owner;
	final Source	track;

	PlayDialogClickListener(ListPanel owner, Source track) {
		this.owner = owner;
		this.track = track;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (track.sourceType == SourceType.NetBook)
			// 网络书籍
			PlayActivity.launchWithDownload(owner.getContext(), track);
		else
			LCPlayActivity.startWithPlaylistItem(owner.getContext(), track);
	}
}
