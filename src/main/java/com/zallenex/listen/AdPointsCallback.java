/*
 * Passes a point balance result on to AdFreeController.showDialog, sending -1 on error so that the
 * dialog shows the balance as unknown.
 */
package com.zallenex.listen;

import com.ixvivel.PointsCallback;

final class AdPointsCallback implements PointsCallback {
	final AdFreeController owner;

	AdPointsCallback(AdFreeController owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(String paramString) {
		this.owner.showDialog(-1);
	}

	@Override
	public final void onSuccess(String paramString, int paramInt) {
		this.owner.showDialog(paramInt);
	}
}
