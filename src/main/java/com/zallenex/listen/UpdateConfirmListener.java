/*
 * Records the user's answer to the update dialog. The key named by the offered version is set to
 * false, which makes UpdateRunnable skip the dialog for that version afterwards. "tagUpdateSet"
 * and "tagUpdate" become true, the installed version is flagged, and the settings icon switches to
 * its flagged image.
 */
package com.zallenex.listen;

import android.content.DialogInterface;

import com.ixvivel.UpdateInfo;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;
	final UpdateInfo info;

	UpdateConfirmListener(LMainActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.settings.putBoolean(this.info.version, false);
		this.activity.settings.putBoolean("tagUpdateSet", true);
		this.activity.settings.putBoolean("tagUpdate", true);
		this.activity.settings.setVersionFlagged();
		this.activity.settingsIcon.setImageResource(R.drawable.setting_btn_normal_flag);
	}
}
