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
		int i = -1;
		ArrayList arraylist;
		if (activity.adapterType == 0)
			arraylist = OfferLists.offersAll;
		else if (activity.adapterType == 1)
			arraylist = OfferLists.offersFirst;
		else
			arraylist = OfferLists.offersOther;
		for (int j = 0; j < arraylist.size(); j++)
			if (activity.currentOffer.id.equals(((com.ixvivel.OfferItem) arraylist.get(j)).id))
				i = j;

		if (i == -1 || i == -1 + arraylist.size())
			activity.currentOffer = (com.ixvivel.OfferItem) arraylist.get(0);
		else
			activity.currentOffer = (com.ixvivel.OfferItem) arraylist.get(i + 1);
		intent.putExtra("data", activity.currentOffer);
		intent.putExtra("adapterType", activity.adapterType);
		activity.startActivity(intent);
		activity.finish();
	}
}
