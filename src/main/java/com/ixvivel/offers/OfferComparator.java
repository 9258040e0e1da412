package com.ixvivel.offers;

import java.util.Comparator;

final class OfferComparator implements Comparator {

	final OfferHelper helper;

	OfferComparator(OfferHelper offerhelper) {
		helper = offerhelper;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		com.ixvivel.OfferItem offeritem = (com.ixvivel.OfferItem) obj;
		com.ixvivel.OfferItem offeritem1 = (com.ixvivel.OfferItem) obj1;
		Boolean boolean1 = helper.isInstalled(offeritem.id);
		Boolean boolean2 = helper.isInstalled(offeritem1.id);
		if (!boolean1.booleanValue() && !boolean2.booleanValue())
			return offeritem1.name.compareTo(offeritem.name);
		if (boolean1.booleanValue() && boolean2.booleanValue()) {
			Boolean boolean3 = helper.isPinned(offeritem.id);
			Boolean boolean4 = helper.isPinned(offeritem1.id);
			if (boolean3.booleanValue() || boolean4.booleanValue())
				return boolean3.compareTo(boolean4);
			return offeritem1.name.compareTo(offeritem.name);
		} else {
			return boolean1.compareTo(boolean2);
		}
	}
}
