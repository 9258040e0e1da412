/*
 * Builds the home screen, a ViewPager of four pages: the inflated home layout with its banner and
 * subject list, a recommended list, a newest-added list and a hot list. The pager's position and
 * the action bar's radio tabs follow each other in both directions. Item taps on each page reach
 * the hosting activity through small listener classes that read the activity field. When the
 * account's recommend flag is on at view creation, a vertical text tab is laid over the pager's
 * left edge. onDestroy drops pending messages of what 2 from the banner's handler.
 */
package com.zallenex.listen.widget.bookdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallenex.listen.R;
import com.zallenex.listen.ViewPagerAdapter;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.LargeListView;
import com.zallenex.listen.widget.NetBookListView;
import com.zallenex.listen.widget.SubjectListView;
import com.ixvivel.AccountManager;
import com.pelvador.adjust.RecommendBanner;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Created in onCreateView and read in onDestroy to clear the banner handler's pending
	 * messages.
	 */
	private RecommendBanner	homeHolder;
	protected ViewPager				pager;
	protected SubjectListView		subjectList;
	protected NetBookListView		addedList, hotList;
	protected LargeListView			recommendList;
	protected BookOnlineActivity	activity;
	protected ActionBar				actionBar;

	public HomeFragment( BookOnlineActivity activity, ActionBar actionBar ) {
		this.activity = activity;
		this.actionBar = actionBar;
		Logger.log( "HomeFragment" );
	}

	/**
	 * Built with the fragment at construction and shared by the added and hot lists, since both
	 * hold Book rows.
	 */
	AdapterView.OnItemClickListener	pageItemListener				= new HomePagerItemClickListener( this );

	@Override
	public final void onCheckedChanged( RadioGroup group, int checkedId ) {
		// tab radio button ids start at 9838900, one per pager page
		pager.setCurrentItem( checkedId - 9838900 );
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		Logger.log( "onCreateView" );

		FrameLayout root = new FrameLayout( getActivity() );

		pager = new ViewPager( getActivity() );
		root.addView( pager );

		subjectList = new SubjectListView(getActivity());

		// Inflated without a parent; it becomes page 0 of the pager and holds the subject list
		// inside array_holder.
		View v = inflater.inflate( R.layout.homelayout, null );
		homeHolder = new RecommendBanner( v, activity );
		((LinearLayout) v.findViewById( R.id.array_holder )).addView( subjectList );

		recommendList = new LargeListView( getActivity(), null );
		// Describes the newest-added list with id -1, type 1 and count 0; the hot list gets a new
		// instance with id -2.
		BookType type = new BookType();
		type.id = -1;
		type.name = "最新添加";
		type.type = 1;
		type.count = 0;

		addedList = new NetBookListView( getActivity(), type );
		type = new BookType();
		type.id = -2;
		type.name = "最热列表";
		type.type = 1;
		type.count = 0;

		hotList = new NetBookListView( getActivity(), type );

		// Page order fixes the tab mapping: index 0 is the home layout, 1 recommendList, 2
		// addedList and 3 hotList, so tab id 9838902 shows addedList.
		List<View> pages = new ArrayList<View>();
		pages.add( v );
		pages.add( recommendList );
		pages.add( addedList );
		pages.add( hotList );

		ViewPagerAdapter adapter = new ViewPagerAdapter( pages );
		pager.setAdapter( adapter );

		// Both listeners are set, so tapping a tab moves the pager and swiping a page checks the
		// matching tab.
		actionBar.tabGroup.setOnCheckedChangeListener( this );
		pager.setOnPageChangeListener( this );

		// The flag is read only here, so turning it off later does not remove an overlay already
		// built.
		if( AccountManager.getInstance( getActivity() ).isRecommendEnabled() ) {
			// Added to the FrameLayout after the pager, so this full-size layer draws above it;
			// the text view sits on its left edge, centred vertically.
			RelativeLayout recommendLayout = new RelativeLayout( getActivity() );
			root.addView( recommendLayout, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT ) );

			TextView recommend = new TextView( getActivity() );
			recommend.setTextColor( 0xFFFF6633 );
			// The newlines put one character on each line, giving a vertical label.
			recommend.setText( "应\n用\n推\n荐" );
			recommend.setGravity( Gravity.CENTER_HORIZONTAL );
			recommend.setBackgroundResource( R.drawable.recommend_bg );
			recommend.setOnClickListener( new HomeRecommendClickListener( this ) );

			RelativeLayout.LayoutParams recommendParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			recommendParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			recommendParams.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
			recommendLayout.addView( recommend, recommendParams );
		}
		
		return root;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// Messages of what 2 still queued on the banner's handler are removed, so they do not run
		// after the fragment is destroyed.
		if(this.homeHolder.handler.hasMessages(2)){
			this.homeHolder.handler.removeMessages(2);
		}
		
		System.out.println("销毁掉了");
	}

	/**
	 * Restores the home action bar when shown again; here the first button gets
	 * HomeHiddenSearchListener, which also opens search.
	 */
	@Override
	public final void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged( hidden );
		if( !hidden ) {
			actionBar.firstButton.setText( "搜索" );
			actionBar.firstButton.setOnClickListener( new HomeHiddenSearchListener( this ) );

			actionBar.secondButton.setVisibility( View.GONE );
			actionBar.tabGroup.setVisibility( View.VISIBLE );
			actionBar.titleView.setVisibility( View.INVISIBLE );
		}
	}

	@Override
	public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
	}

	@Override
	public final void onPageScrollStateChanged( int state ) {
	}

	/**
	 * Inverse of onCheckedChanged: page n checks radio id 9838900 + n, so page 2 checks 9838902.
	 * The check may call onCheckedChanged, which asks for the same page.
	 */
	@Override
	public final void onPageSelected( int position ) {
		actionBar.tabGroup.check( 9838900 + position );
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		Logger.log( "onViewCreated" );

		actionBar.firstButton.setText( "搜索" );
		actionBar.firstButton.setOnClickListener( new HomeSearchClickListener( this ) );

		actionBar.secondButton.setVisibility( View.GONE );
		actionBar.tabGroup.setVisibility( View.VISIBLE );
		actionBar.titleView.setVisibility( View.INVISIBLE );
		// Opens the page that matches the tab already checked; for example, checked id 9838901
		// opens recommendList at index 1.
		pager.setCurrentItem( actionBar.tabGroup.getCheckedRadioButtonId() - 9838900 );

		// The added and hot lists hold Book rows and share one listener; recommendList holds
		// BookType rows and subjectList holds Subject rows, so each gets its own listener.
		addedList.getListView().setOnItemClickListener( pageItemListener );
		hotList.getListView().setOnItemClickListener( pageItemListener );

		recommendList.getListView().setOnItemClickListener( new HomeBookItemClickListener( this ) );

		subjectList.getListView().setOnItemClickListener( new HomeSubjectItemClickListener( this ) );

	}
}
