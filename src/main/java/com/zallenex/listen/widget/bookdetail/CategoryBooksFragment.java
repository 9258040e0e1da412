/*
 * Shows the book list of one category. The constructor takes the hosting activity, the action bar
 * and the BookType. onCreateView builds a vertical layout with a NetBookListView for that category
 * above an ad placeholder. onViewCreated wires item taps and sets the action bar to a back button
 * with the category name as title. onHiddenChanged repeats that bar setup when the fragment is
 * shown again, because other fragments in this package set the same bar buttons and title. The
 * other lifecycle callbacks only trace.
 */
package com.zallenex.listen.widget.bookdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.NetBookListView;

public class CategoryBooksFragment extends Fragment {

	/**
	 * Created in onCreateView and used in onViewCreated, so it is null until the view exists.
	 */
	protected NetBookListView		listView;
	/**
	 * Hosting activity; the item-click listener reads this package-visible field to open a book.
	 */
	protected BookOnlineActivity	activity;
	/**
	 * Category whose books are listed; its name also becomes the action bar title.
	 */
	protected BookType				category;
	protected ActionBar				actionBar;

	public CategoryBooksFragment( BookOnlineActivity activity, ActionBar actionBar, BookType category ) {
		this.activity = activity;
		this.actionBar = actionBar;
		this.category = category;
		Logger.trace( CategoryBooksFragment.class, "CategoryBooksFragment" );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		Logger.trace( CategoryBooksFragment.class, "onActivityCreated" );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Logger.trace( CategoryBooksFragment.class, "onCreate" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		Logger.trace( CategoryBooksFragment.class, "onCreateView" );

		LinearLayout root = new LinearLayout( getActivity() );
		root.setOrientation( LinearLayout.VERTICAL );

		listView = new NetBookListView( getActivity(), category );

		// Weight 1 with MATCH_PARENT gives the list the height that is left after the ad
		// placeholder inflated below it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f );

		root.addView( listView, params );

		// Inflating with root as parent appends the placeholder under the list; R.id.root is then
		// looked up in root and must be a RelativeLayout, or the cast throws.
		View.inflate( getActivity(), R.layout.adplaceholder_layout, root );
		RelativeLayout rootLayout = (RelativeLayout) root.findViewById( R.id.root );
		AdFreeController.attachTo( getActivity(), rootLayout );

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.trace( CategoryBooksFragment.class, "onDestroy" );
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.trace( CategoryBooksFragment.class, "onDestroyView" );
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.trace( CategoryBooksFragment.class, "onDetach" );
	}

	@Override
	public void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged( hidden );
		if( !hidden ) {
			// Same bar setup as onViewCreated but with CategoryBooksHiddenBackListener as the back
			// handler; it runs only when the fragment becomes visible, not when it is hidden.
			actionBar.firstButton.setText( "返回" );
			actionBar.firstButton.setOnClickListener( new CategoryBooksHiddenBackListener( this ) );

			actionBar.tabGroup.setVisibility( View.GONE );
			actionBar.secondButton.setVisibility( View.GONE );
			actionBar.titleView.setVisibility( View.VISIBLE );
			actionBar.titleView.setText( category.name );
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.trace( CategoryBooksFragment.class, "onPause" );
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.trace( CategoryBooksFragment.class, "onResume" );
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.trace( CategoryBooksFragment.class, "onStart" );
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.trace( CategoryBooksFragment.class, "onStop" );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		Logger.trace( CategoryBooksFragment.class, "onViewCreated" );

		// listView was built in onCreateView, which runs before this callback; each tapped row is
		// handed on as a Book.
		listView.getListView().setOnItemClickListener( new CategoryBooksItemClickListener( this ) );

		actionBar.firstButton.setText( "返回" );
		actionBar.firstButton.setOnClickListener( new CategoryBooksBackClickListener( this ) );

		// Hiding the tabs and the second button leaves only the back button and the category title
		// on the bar.
		actionBar.tabGroup.setVisibility( View.GONE );
		actionBar.secondButton.setVisibility( View.GONE );
		actionBar.titleView.setVisibility( View.VISIBLE );
		actionBar.titleView.setText( category.name );
	}
}
