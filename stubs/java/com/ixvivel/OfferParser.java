package com.ixvivel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's offer list parser. The offer format is the ad server's and none
 * exists here: it parses nothing and gives no offers.
 */
public class OfferParser {
	public boolean parsed;
	public List offers = new ArrayList();
	public int adVer;
	public int adVer2;

	public void parse(Context context, String json) {
	}
}
