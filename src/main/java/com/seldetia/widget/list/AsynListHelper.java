/*
 * Connects the generic scroll pager to an AsynListView: page fetches and loaded results go to the
 * owner view, and change notices go to its adapter.
 */
package com.seldetia.widget.list;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

final class AsynListHelper extends ScrollLoader {

    final AsynListView owner;

    AsynListHelper(AsynListView owner, ListView listView, EmptyState emptyState, View footer) {
        super(listView, emptyState, footer);
        this.owner = owner;
    }

    @Override
    public final ArrayList loadData(int pageNum, int pageSize) {
        // Runs on the load task's background thread, so the owner's fetchPage is called off the
        // main thread.
        return owner.fetchPage(pageNum, pageSize);
    }
    
    @Override
    public final void notifyDataChanged(){
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDataLoaded(int pageNum, int pageSize, ArrayList list) {
        owner.onDataLoaded(pageNum, pageSize, list);
    }
}
