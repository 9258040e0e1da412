/*
 * Receives the status code of an update check. Status 0 posts UpdateRunnable to the UI thread,
 * where the dialog is built. For every status, the download URL from AccountManager's UpdateInfo
 * is then saved whenever one is present, so AppSettings.getDownloadLink can return it.
 */
package com.zallenex.listen;

import android.text.TextUtils;

import com.zallenex.listen.net.Logger;
import com.ixvivel.AccountManager;
import com.ixvivel.UpdateCallback;
import com.ixvivel.UpdateInfo;

final class UpdateResultListener implements UpdateCallback {
	final LMainActivity activity;

	UpdateResultListener(LMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateReturned(int updateStatusCode) {
		Logger.info("onUpdateReturned:" + updateStatusCode);
		switch (updateStatusCode) {
		case 0:
			activity.runOnUiThread(new UpdateRunnable(this));
			break;
		}
		UpdateInfo info = AccountManager.getInstance(activity.getApplicationContext()).getUpdateInfo();
		if (null != info && !TextUtils.isEmpty(info.downloadUrl)) {
			activity.settings.setDownloadLink(info.downloadUrl);
		}
	}
}
