/*
 * Runs on the UI thread and shows the update dialog unless the setting keyed by the update's
 * version string is false; that setting defaults to true and is set false by
 * UpdateConfirmListener.
 */
package com.zallenex.listen;

import com.ixvivel.AccountManager;
import com.ixvivel.UpdateInfo;

final class UpdateRunnable implements Runnable {
	final UpdateResultListener owner;

	UpdateRunnable(UpdateResultListener owner) {
		this.owner = owner;
	}

	public final void run() {
		UpdateInfo info = AccountManager.getInstance(
				this.owner.activity.getApplicationContext()).getUpdateInfo();

		if (this.owner.activity.settings.getBoolean(info.version, true)) {
			LMainActivity.showUpdateDialog(this.owner.activity, info);
		}
	}
}
