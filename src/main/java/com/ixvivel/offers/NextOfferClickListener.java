/*
 * Moves the offer screen to the next offer in the list chosen by the activity's adapterType,
 * wrapping around at the end. It starts a fresh OffersActivity with that offer and the same
 * adapterType, then finishes the current one.
 */
package com.ixvivel.offers;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class NextOfferClickListener implements android.view.View.OnClickListener {

	final OffersActivity activity;

	NextOfferClickListener(OffersActivity offersactivity) {
		activity = offersactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, OffersActivity.class);
		int index = -1;
		ArrayList offers;
		// adapterType 0 picks offersAll, 1 picks offersFirst, and any other value picks
		// offersOther.
		if (activity.adapterType == 0)
			offers = OfferLists.offersAll;
		else if (activity.adapterType == 1)
			offers = OfferLists.offersFirst;
		else
			offers = OfferLists.offersOther;
		// The loop does not stop at a match, so if an id appears twice the last position wins.
		for (int i = 0; i < offers.size(); i++)
			if (activity.currentOffer.id.equals(((com.ixvivel.OfferItem) offers.get(i)).id))
				index = i;

		// A current offer missing from the list, or the last one, goes back to index 0. For
		// example, with 3 offers and the current one at index 2, the next is index 0. The list
		// must not be empty, since get(0) is used.
		if (index == -1 || index == offers.size() - 1)
			activity.currentOffer = (com.ixvivel.OfferItem) offers.get(0);
		else
			activity.currentOffer = (com.ixvivel.OfferItem) offers.get(index + 1);
		intent.putExtra("data", activity.currentOffer);
		intent.putExtra("adapterType", activity.adapterType);
		activity.startActivity(intent);
		activity.finish();
	}
}
