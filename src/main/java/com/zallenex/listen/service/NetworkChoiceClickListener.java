package com.zallenex.listen.service;

import android.content.DialogInterface;

final class NetworkChoiceClickListener implements
		DialogInterface.OnClickListener {

	final PlayService service;

	NetworkChoiceClickListener(PlayService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index into R.array.user_net_type_array. The choice is saved and the dialog closes on
		// the first tap.
		service.settings.setUserNetType(which);
		dialog.dismiss();
	}

}
