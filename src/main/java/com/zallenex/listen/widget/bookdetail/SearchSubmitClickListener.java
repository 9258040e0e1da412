/*
 * Submits the search screen's keyword: the input text is trimmed, an empty result shows a toast,
 * and any other text goes to the activity's addTagFragment.
 */
package com.zallenex.listen.widget.bookdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SearchSubmitClickListener implements View.OnClickListener {
	final SearchFragment	fragment;
	SearchSubmitClickListener( SearchFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
		// For example, "  abc " becomes "abc"; input of only spaces becomes empty and is refused.
		String keyword = fragment.searchInput.getText().toString().trim();
		if( TextUtils.isEmpty( keyword ) ) {
			Toast.makeText( fragment.getActivity(), "关键字不能为空！", Toast.LENGTH_SHORT ).show();
		} else {
			fragment.activity.addTagFragment( keyword );
		}
	}
}
