/*
 * Dialog button handler that opens the report screen for the chapter info it was given.
 */
package com.zallenex.listen.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.ui.ReportActivity;

final class ReportClickListener implements
		DialogInterface.OnClickListener {

	final PlayService service;
	final BookInfo book;
	
	ReportClickListener(PlayService service, BookInfo book) {
		this.service = service;
		this.book = book;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// NEW_TASK is required because the activity is started from a service, not from an
		// activity.
		Intent report = new Intent(service.getApplicationContext(),
				ReportActivity.class);							
		report.putExtra("data", book);
		report.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(report);
	}

}
