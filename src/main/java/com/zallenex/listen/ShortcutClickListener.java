/*
 * Creates a home screen shortcut whose intent opens LMainActivity with ACTION_MAIN, using
 * LMainActivity.addShortcut with a fixed label. It then shows a long confirmation toast without
 * checking any result from addShortcut.
 */
package com.zallenex.listen;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class ShortcutClickListener implements DialogInterface.OnClickListener {
	final LMainActivity activity;

	ShortcutClickListener(LMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity, LMainActivity.class);
		intent.setAction(Intent.ACTION_MAIN);

		LMainActivity.addShortcut(this.activity, intent, "安卓听书");
		Toast.makeText(this.activity, "桌面快捷方式已创建", Toast.LENGTH_LONG).show();
	}
}
