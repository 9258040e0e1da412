/*
 * Handles the positive button of the ad-removal dialog that AdFreeController.showDialog builds,
 * using the point balance captured when the dialog was built. With too few points it opens the
 * offer wall and shows a long toast saying points are short; otherwise it spends POINTS_NEEDED
 * points, stores the "free" flag and hides the banner container.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.ixvivel.AccountManager;
import com.ixvivel.PointsManager;

final class AdFreeClickListener implements DialogInterface.OnClickListener {
	final AdFreeController owner;
	final int points;

	AdFreeClickListener(AdFreeController owner, int points) {
		this.owner = owner;
		this.points = points;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// A balance of -1 from AdPointsCallback.onError is also below the threshold, so an unknown
		// balance leads to the offer wall.
		if (this.points < AdFreeController.POINTS_NEEDED) {
			AccountManager.getInstance(this.owner.activity);
			AccountManager.showOfferWall(this.owner.activity, true);

			Toast.makeText(this.owner.activity, "积分不足,请下载应用免费获取积分", 1)
					.show();
		} else {
			PointsManager.getInstance(this.owner.activity).spendPoints(
					AdFreeController.POINTS_NEEDED, null);
			SharedPreferences.Editor localEditor = this.owner.prefs.edit();
			localEditor.putBoolean("free", true);
			localEditor.commit();
			Toast.makeText(this.owner.activity, "去广告成功", 0).show();
			this.owner.container.setVisibility(View.GONE);
		}
	}
}
