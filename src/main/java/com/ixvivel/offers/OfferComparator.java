/*
 * Orders offers so that uninstalled ones come first, sorted by name in descending order. Installed
 * ones follow; among them, unpinned offers are sorted by descending name and pinned ones come
 * last.
 */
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
		Boolean installed = helper.isInstalled(offeritem.id);
		Boolean otherInstalled = helper.isInstalled(offeritem1.id);
		// Names are compared in reverse (second against first), so for example "b" sorts before
		// "a".
		if (!installed.booleanValue() && !otherInstalled.booleanValue())
			return offeritem1.name.compareTo(offeritem.name);
		if (installed.booleanValue() && otherInstalled.booleanValue()) {
			Boolean pinned = helper.isPinned(offeritem.id);
			Boolean otherPinned = helper.isPinned(offeritem1.id);
			// Boolean ordering puts false before true, so an unpinned offer sorts ahead of a
			// pinned one. Two pinned offers compare as equal.
			if (pinned.booleanValue() || otherPinned.booleanValue())
				return pinned.compareTo(otherPinned);
			return offeritem1.name.compareTo(offeritem.name);
		} else {
			return installed.compareTo(otherInstalled);
		}
	}
}
