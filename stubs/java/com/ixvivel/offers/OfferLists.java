package com.ixvivel.offers;

import java.util.ArrayList;

/** Stand-in for the ad SDK's offer lists (OfferItem); the stand-in source fills none. */
final class OfferLists {
	static ArrayList offersAll = new ArrayList();
	static ArrayList offersFirst = new ArrayList();
	static ArrayList offersOther = new ArrayList();
}
