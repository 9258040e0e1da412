/*
 * Handles clicks on the offer screen's download controls. If the clicked view is the
 * android_adgame_btnDownload1 button and its label equals one fixed text, the offer's app is
 * launched by id. Any other click prepares and starts the download of the current offer.
 */
package com.ixvivel.offers;

import android.view.View;

final class DownloadClickListener implements android.view.View.OnClickListener {

	final OffersActivity activity;

	DownloadClickListener(OffersActivity offersactivity) {
		activity = offersactivity;
	}

	@Override
	public final void onClick(View view) {
		int downloadButtonId = activity.getResources().getIdentifier("android_adgame_btnDownload1", "id", activity.getPackageName());
		if (view.getId() == downloadButtonId && activity.downloadButton.getText().equals("\u6253\u5F00"))
			com.ixvivel.DeviceUtils.launchApp(activity, activity.currentOffer.id);
		else {
			activity.prepareDownload();
			activity.downloadOffer(activity.currentOffer);
		}
	}
}
