package com.ixvivel;

/** Stand-in for the ad SDK's offer list entry; the same record as Offer. */
public class OfferItem extends Offer {
}
