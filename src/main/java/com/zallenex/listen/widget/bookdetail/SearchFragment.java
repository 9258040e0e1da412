/*
 * Builds the search entry screen: a title layout holding the input and submit button, a
 * HotBooksView list filling the middle, and an ad placeholder at the bottom. onViewCreated wires
 * list taps to open books and the submit button to SearchSubmitClickListener. It also sets the
 * action bar to a back button and a search title. onHiddenChanged repeats the bar setup with a
 * different back listener when the screen is shown again.
 */
package com.zallenex.listen.widget.bookdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.HotBooksView;

public final class SearchFragment extends Fragment {

	/**
	 * Looked up in onViewCreated and read by SearchSubmitClickListener, so a submit can only work
	 * after the view exists.
	 */
	protected EditText				searchInput;
	protected HotBooksView			searchList;
	protected BookOnlineActivity	activity;
	protected ActionBar				actionBar;

	public SearchFragment( BookOnlineActivity activity, ActionBar actionBar ) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		LinearLayout root = new LinearLayout( getActivity() );
		root.setOrientation( LinearLayout.VERTICAL );

		// Inflated into root first so the title bar sits above the list; search_btn is found
		// inside it and given its label.
		View.inflate( getActivity(), R.layout.title_layout, root );
		TextView searchBtn = (TextView) root.findViewById( R.id.search_btn );
		searchBtn.setText( "搜索" );

		searchList = new HotBooksView( getActivity() );

		// Weight 1 gives the list the height between the title bar and the ad placeholder.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f );

		root.addView( searchList, params );

		View.inflate( getActivity(), R.layout.adplaceholder_layout, root );
		RelativeLayout rootLayout = (RelativeLayout) root.findViewById( R.id.root );
		AdFreeController.attachTo( getActivity(), rootLayout );

		return root;
	}

	@Override
	public final void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged( hidden );
		if( !hidden ) {

			actionBar.firstButton.setText( "返回" );
			actionBar.firstButton.setOnClickListener( new SearchHiddenBackListener( this ) );

			actionBar.tabGroup.setVisibility( View.GONE );
			actionBar.secondButton.setVisibility( View.GONE );
			actionBar.titleView.setVisibility( View.VISIBLE );
			actionBar.titleView.setText( "搜索" );
		}
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );

		searchList.getListView().setOnItemClickListener( new SearchItemClickListener( this ) );

		actionBar.firstButton.setText( "返回" );
		actionBar.firstButton.setOnClickListener( new SearchBackClickListener( this ) );

		actionBar.tabGroup.setVisibility( View.GONE );
		actionBar.secondButton.setVisibility( View.GONE );
		actionBar.titleView.setVisibility( View.VISIBLE );
		actionBar.titleView.setText( "搜索" );

		// search_key and search_btn come from the title layout inflated in onCreateView.
		searchInput = (EditText) view.findViewById( R.id.search_key );
		searchInput.setHint( "请输入关键字搜索" );

		view.findViewById( R.id.search_btn ).setOnClickListener( new SearchSubmitClickListener( this ) );
	}
}
