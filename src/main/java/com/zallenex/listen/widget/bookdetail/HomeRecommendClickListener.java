/*
 * Clears the stored recommend flag when the home recommend tab is tapped; the tab on screen stays,
 * since HomeFragment checks the flag only when it builds its view.
 */
package com.zallenex.listen.widget.bookdetail;

import android.view.View;

import com.ixvivel.AccountManager;

final class HomeRecommendClickListener implements View.OnClickListener {
	final HomeFragment	home;
	HomeRecommendClickListener( HomeFragment home ) {
		this.home = home;
	}

	@Override
	public final void onClick( View view ) {
		AccountManager.getInstance( view.getContext() );
		AccountManager.setRecommendEnabled( view.getContext(), false );
	}

}
