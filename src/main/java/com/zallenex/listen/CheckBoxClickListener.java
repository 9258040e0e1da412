/*
 * Dialog button handler that stores the inverse of the checkbox as the "keyGoon" setting, so a
 * checked box saves false and an unchecked box saves true.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CheckBoxClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;
	final CheckBox box;

	CheckBoxClickListener(LMainActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.settings.setGoon(!this.box.isChecked());
	}
}
