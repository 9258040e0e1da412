package com.ixvivel.offers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.Offer;
import com.ixvivel.OfferItem;
import com.ixvivel.download.ApkInfo;

import java.io.File;

/**
 * Stand-in for the ad SDK's offer wall screen: a close button over OffersView. The stand-in
 * source gives no offers; an offer that came would open its url.
 */
public class OffersActivity extends Activity {
	TextView downloadButton;
	OfferItem currentOffer;
	int adapterType;
	int iconId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapterType = getIntent().getIntExtra("adapterType", 0);
		iconId = getIntent().getIntExtra("iconId", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText("返回");
		close.setOnClickListener(new FinishClickListener(this));
		root.addView(close);
		root.addView(new OffersView(this));
		setContentView(root);
	}

	void startOffer(Offer offer) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url)));
	}

	/** The stand-in keeps no download state. */
	void prepareDownload() {
	}

	void downloadOffer(OfferItem offer) {
		startOffer(offer);
	}

	static void installApk(OffersActivity activity, ApkInfo apk, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
