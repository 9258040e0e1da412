/*
 * Shows a LargeListView for one BookType, with a banner under it, and sets the shared action bar's
 * title to the type's name with a back button. A tapped row opens a further list through
 * BookListItemClickListener and the activity. The action bar setup runs both on view creation and
 * whenever the fragment is shown again, because other fragments change the same bar.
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
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.LargeListView;

public final class BookListFragment extends Fragment {
    protected BookOnlineActivity activity;
    /**
     * BookType listed here; its name titles the bar and its type is passed on to the child lists
     * opened from this one.
     */
    protected BookType item;
    protected ActionBar actionBar;
    
    protected LargeListView bookList;

    public BookListFragment(BookOnlineActivity activity, ActionBar actionBar, BookType book) {
        super();
        this.activity = activity;
        this.actionBar = actionBar;
        this.item = book;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list gets weight 1 and so fills whatever height the banner, appended after it,
        // leaves over.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        
        bookList = new LargeListView(getActivity(), item);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        root.addView(bookList, llp);
        
        // Inflating with root as the parent appends the banner as the last child, so the
        // findViewById on root below finds its ad_free_view.
        View.inflate(getActivity(), R.layout.banner_view, root);
        AdFreeController.attachTo(getActivity(), (RelativeLayout)root.findViewById(R.id.ad_free_view));
        
        return root;
    }
    
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            actionBar.titleView.setVisibility(View.VISIBLE);
            actionBar.titleView.setText(item.name);
            actionBar.tabGroup.setVisibility(View.INVISIBLE);
            actionBar.firstButton.setText("返回");
            actionBar.firstButton.setOnClickListener(new BookListBackClickListener(this));
        }
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item listener is set here because bookList exists only after onCreateView.
        bookList.getListView().setOnItemClickListener(new BookListItemClickListener(this));

        actionBar.titleView.setVisibility(View.VISIBLE);
        actionBar.titleView.setText(item.name);
        actionBar.tabGroup.setVisibility(View.INVISIBLE);
        actionBar.firstButton.setText("返回");
        actionBar.firstButton.setOnClickListener(new BookListBackListener(this));
    }
}
