/*
 * Fills in an exit confirmation dialog when a selection result arrives. When selected is true and
 * a particular reader app is not installed, the message becomes an HTML text view whose link is
 * swapped for MarketLinkSpan; otherwise it is a plain question. Both paths add the same Exit and
 * Cancel buttons, and the builder is only configured here, not shown.
 */
package com.zallenex.listen;

import android.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zallenex.listen.sign.SelectionListener;

final class ExitDialogCallback implements SelectionListener {
	final LMainActivity activity;
	final AlertDialog.Builder builder;

	ExitDialogCallback(LMainActivity activity, AlertDialog.Builder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public final void onSelectionChanged(boolean selected) {
		this.builder.setTitle("请选择操作");
		boolean readerInstalled = false;
		// getPackageInfo throws when the package is absent, and any exception here counts as not
		// installed.
		try {
			this.activity.getPackageManager().getPackageInfo(
					"com.onion.reader", 0);
			readerInstalled = true;
		} catch (Exception e) {
			readerInstalled = false;
		}

		if (selected && !readerInstalled) {
			TextView view = (TextView) View.inflate(this.activity,
					R.layout.about_message, null);
			Spanned spanned = Html
					.fromHtml("是否确定退出安卓听书？<br/>还是听书听累了想去看看书？马上下载<a href=\"market://details?id=com.onion.reader\">安卓小说书城</a>看书！");
			view.setText(spanned);
			// LinkMovementMethod makes clickable spans in the text respond to taps.
			view.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = view.getText();
			// Span positions are read from the original text before clearSpans, so each new span
			// covers the same range as the link it replaces; text that is not Spannable is left as
			// set.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) view.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				// replace each link span with the app's own clickable span
				for (URLSpan span : urls) {
					MarketLinkSpan marketSpan = new MarketLinkSpan(this);
					style.setSpan(marketSpan, sp.getSpanStart(span),
							sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				view.setText(style);
			}

			this.builder.setView(view);
		} else {
			this.builder.setMessage("是否确定退出安卓听书？");
		}

		this.builder.setPositiveButton("退出",
				new ExitConfirmListener(this));
		// A null listener makes Cancel only dismiss the dialog.
		this.builder.setNegativeButton("取消", null);
	}
}
