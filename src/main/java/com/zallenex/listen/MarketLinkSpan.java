/*
 * A clickable span that opens a store details page through the activity of the exit dialog that
 * owns it.
 */
package com.zallenex.listen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/** The market link in the exit dialog. */
final class MarketLinkSpan extends ClickableSpan {
	final ExitDialogCallback owner;

	MarketLinkSpan(ExitDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
		// A missing store app is ignored, so the tap just does nothing.
		try {
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.onion.reader")));
		} catch (ActivityNotFoundException e) {
		}
	}
}
