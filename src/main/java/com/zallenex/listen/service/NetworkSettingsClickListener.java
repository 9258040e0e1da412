package com.zallenex.listen.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zallenex.listen.R;

final class NetworkSettingsClickListener implements
		DialogInterface.OnClickListener {

	final PlayService service;

	NetworkSettingsClickListener(PlayService service) {
		this.service = service;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opened from a system-alert dialog with no activity, so this dialog also needs
		// TYPE_SYSTEM_ALERT. The current net type preselects its entry in R.array.user_net_type_array.
		AlertDialog.Builder builder = new AlertDialog.Builder(service.getApplicationContext());
		builder.setTitle("网络设置");
		builder.setSingleChoiceItems(R.array.user_net_type_array,
				service.settings.getUserNetType(),
				new NetworkChoiceClickListener(service));
		AlertDialog d = builder.create();
		d.getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		d.show();
	}

}
