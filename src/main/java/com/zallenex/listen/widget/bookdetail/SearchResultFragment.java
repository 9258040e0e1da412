/*
 * Shows results for a keyword given at construction. onCreateView builds the title layout, a
 * SearchBooksView and an ad placeholder. onViewCreated wires the bar and the list, then runs
 * search with the initial keyword. search trims the keyword and rejects empty input with a toast.
 * Otherwise it hides the soft keyboard, writes the keyword into the input box and asks the result
 * list to load it. The title layout's search button is wired to SearchClickListener.
 */
package com.zallenex.listen.widget.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.SearchBooksView;

public final class SearchResultFragment extends Fragment {

	/**
	 * After search runs this holds the trimmed keyword; the value from the constructor stays
	 * untrimmed until then.
	 */
	protected String				keyword;
	protected EditText				searchInput;
	protected SearchBooksView		resultList;
	protected BookOnlineActivity	activity;
	protected ActionBar				actionBar;

	public SearchResultFragment( BookOnlineActivity activity, ActionBar actionBar, String keyword ) {
		this.activity = activity;
		this.actionBar = actionBar;
		this.keyword = keyword;
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		LinearLayout root = new LinearLayout( getActivity() );
		root.setOrientation( LinearLayout.VERTICAL );

		View.inflate( getActivity(), R.layout.title_layout, root );
		TextView searchBtn = (TextView) root.findViewById( R.id.search_btn );
		searchBtn.setText( "搜索" );

		resultList = new SearchBooksView( getActivity() );

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f );

		root.addView( resultList, params );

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
			actionBar.firstButton.setOnClickListener( new ResultHiddenBackListener( this ) );

			actionBar.tabGroup.setVisibility( View.GONE );
			actionBar.secondButton.setVisibility( View.GONE );
			actionBar.titleView.setVisibility( View.VISIBLE );
			actionBar.titleView.setText( "搜索" );
		}
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );

		resultList.getListView().setOnItemClickListener( new ResultItemClickListener( this ) );

		actionBar.firstButton.setText( "返回" );
		actionBar.firstButton.setOnClickListener( new ResultBackClickListener( this ) );

		actionBar.tabGroup.setVisibility( View.GONE );
		actionBar.secondButton.setVisibility( View.GONE );
		actionBar.titleView.setVisibility( View.VISIBLE );
		actionBar.titleView.setText( "搜索" );

		searchInput = (EditText) view.findViewById( R.id.search_key );
		searchInput.setHint( "请输入关键字搜索" );

		// The title layout's own back view is hidden; going back uses the action bar button, which
		// calls onBackPressed.
		view.findViewById( R.id.back ).setVisibility( View.GONE );
		view.findViewById( R.id.search_btn ).setOnClickListener( new SearchClickListener( this ) );
		// Must come after searchInput is assigned, since search writes the keyword into it.
		search( keyword );
	}

	final void search( String keyword ) {
		// Example: "  abc " is stored as "abc"; input of only spaces becomes empty and takes the
		// toast branch, so the list is not searched.
		this.keyword = keyword.trim();

		if( TextUtils.isEmpty( this.keyword ) ) {
			Toast.makeText( getActivity(), "关键字不能为空！", Toast.LENGTH_SHORT ).show();
		} else {

			// Hiding the keyboard is skipped when the service or the focused view is null; the
			// search still runs.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
			View focus = getActivity().getCurrentFocus();
			if( imm != null && focus != null ) {
				imm.hideSoftInputFromWindow( focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
			}

			// The input box shows the trimmed keyword before the list starts its search.
			searchInput.setText( this.keyword );
			resultList.search( this.keyword );
		}
	}
}
