/*
 * Acts on the row menu choice. which 0 toggles the chosen download the same way its label was
 * picked, and 1 deletes it. Values 2 to 4 resume all, pause all or delete every listed download
 * through the owning page.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.galritra.download.Downloads;
import com.zallenex.listen.App;
import com.zallenex.listen.widget.ListItemData;

final class ItemMenuListener implements DialogInterface.OnClickListener {
	final DownloadListPage owner;
	final DownloadInfo info;

	ItemMenuListener(DownloadListPage owner, DownloadInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0:
				// The order matches playItem's label choice for the same captured info, so the
				// action matches the text shown.
				if(info.mControl==Downloads.CONTROL_PAUSED) {
					DownloadManager.getInstance(owner.getContext()).setControlStatus(info.mId, Downloads.CONTROL_RUN);
				} else if(Downloads.isStatusError(info.mStatus)) {
					DownloadManager.getInstance(owner.getContext()).continueDownload(info.mId);
				} else {
					DownloadManager.getInstance(owner.getContext()).setControlStatus(info.mId, Downloads.CONTROL_PAUSED);
				}
				break;
			case 1:
				App.getInstance().deleteDownload(info.mId);
				break;
			case 2:
				owner.setAllControl(Downloads.CONTROL_RUN);
				break;
			case 3:
				owner.setAllControl(Downloads.CONTROL_PAUSED);
				break;
			case 4:
				// Reads ids from the adapter at click time, so only rows loaded by the last
				// refresh are deleted.
				for(int i=0; i<owner.adapter.getCount(); i++) {
					App.getInstance().deleteDownload(((DownloadInfo) ((ListItemData)owner.adapter.getItem(i)).payload).mId);
				}
				break;
		}
	}
}
