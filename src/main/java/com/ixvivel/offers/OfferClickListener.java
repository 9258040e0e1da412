/*
 * Opens a tapped offer, carried as the view's tag, in one of three ways chosen by its status. It
 * then marks the offer viewed and finishes the activity.
 */
package com.ixvivel.offers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OfferClickListener implements android.view.View.OnClickListener {

	final OffersActivity activity;

	OfferClickListener(OffersActivity offersactivity) {
		activity = offersactivity;
	}

	@Override
	public final void onClick(View view) {
		com.ixvivel.Offer offer = (com.ixvivel.Offer) view.getTag();
		// Any status other than 2 becomes 1 when it is already 1 or the account mode is 1. So in
		// mode 1 a status-0 offer opens the detail screen instead of startOffer.
		if (offer.status != 2 && (offer.status == 1 || com.ixvivel.AccountManager.getInstance(activity).getMode() == 1))
			offer.status = 1;
		if (offer.status == 0) {
			activity.startOffer(offer);
		} else if (offer.status == 1) {
			Intent intent = new Intent(activity, OffersActivity.class);
			intent.putExtra("data", offer);
			intent.putExtra("iconId", activity.iconId);
			activity.startActivity(intent);
		} else {
			// Any status other than 0 or 1 opens the offer's url with an ACTION_VIEW intent.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url)));
		}
		com.ixvivel.AccountManager.getInstance(activity.getApplicationContext()).markViewed(offer.id);
		activity.finish();
	}
}
