package com.zallenex.listen;

import android.app.Activity;
import android.os.Bundle;

/** The splash screen; WelcomeHandler opens the main screen after it. */
public class Welcome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new WelcomeHandler(this).sendEmptyMessageDelayed(0, 2000);
	}
}
