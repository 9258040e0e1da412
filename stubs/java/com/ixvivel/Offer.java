package com.ixvivel;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK's offer record (also the base of OfferItem: one record under two names).
 * status: 0 start the offer, 1 open its detail screen (OffersActivity with the offer as "data"), 2
 * open its url.
 */
public class Offer implements Serializable {
	public String id;
	public String name;
	public String url;
	public int status;

	@Override
	public String toString() {
		return name;
	}
}
