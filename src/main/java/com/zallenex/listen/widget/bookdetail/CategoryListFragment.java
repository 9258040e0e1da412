/*
 * Shows a SubjectCard for one Subject, with a banner under it, and sets the shared action bar to a
 * back button and the subject's name. A tapped book goes to the activity through
 * CategoryItemClickListener. The bar setup is repeated when the fragment is shown again, because
 * other fragments change the same bar.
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
import com.zallenex.listen.model.Subject;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.widget.ActionBar;
import com.zallenex.listen.widget.SubjectCard;

public final class CategoryListFragment extends Fragment {
    protected BookOnlineActivity activity;
    /**
     * The Subject shown here; its name is the action bar title.
     */
    protected Subject category;
    protected ActionBar actionBar;
    
    protected SubjectCard bookList;
    
    public CategoryListFragment(BookOnlineActivity activity, ActionBar actionBar, Subject category) {
        super();
        this.actionBar = actionBar;
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        // The SubjectCard gets weight 1 and so fills the height left over by the banner appended
        // after it.
        root.setOrientation(LinearLayout.VERTICAL);
        
        bookList = new SubjectCard(getActivity(), category);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        root.addView(bookList, llp);
        
        // Inflating with root as the parent appends the banner, so the findViewById on root below
        // finds its ad_free_view.
        View.inflate(getActivity(), R.layout.banner_view, root);
        AdFreeController.attachTo(getActivity(), (RelativeLayout)root.findViewById(R.id.ad_free_view));
        
        return root;
    }
    
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            actionBar.firstButton.setText("返回");
            actionBar.firstButton.setOnClickListener(new CategoryBackClickListener(this));
            
            actionBar.tabGroup.setVisibility(View.GONE);
            actionBar.secondButton.setVisibility(View.GONE);
            actionBar.titleView.setVisibility(View.VISIBLE);
            actionBar.titleView.setText(category.name);
        }
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        actionBar.firstButton.setText("返回");
        actionBar.firstButton.setOnClickListener(new CategoryBackListener(this));
        
        actionBar.tabGroup.setVisibility(View.GONE);
        actionBar.secondButton.setVisibility(View.GONE);
        actionBar.titleView.setVisibility(View.VISIBLE);
        actionBar.titleView.setText(category.name);
        
        // The item listener goes on the list reached through two getListView calls, available only
        // after onCreateView has built bookList.
        bookList.getListView().getListView().setOnItemClickListener(new CategoryItemClickListener(this));
    }
    
}
