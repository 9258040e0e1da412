/*
 * Handler for the welcome screen. Message 0 starts LMainActivity and finishes the welcome
 * activity, so that Back does not return to it; all messages are also passed on to the base
 * Handler.
 */
package com.zallenex.listen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
	final Welcome welcome;

	WelcomeHandler(Welcome welcome) {
		this.welcome = welcome;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(this.welcome, LMainActivity.class);
			welcome.startActivity(intent);
			this.welcome.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
