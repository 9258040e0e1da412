/*
 * Array adapter whose rows are built by the owning AsynListView, which receives the loader's
 * current scrolling state so its row code can react to it.
 */
package com.seldetia.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class AsynListAdapter extends ArrayAdapter {

    final AsynListView owner;

    public AsynListAdapter(AsynListView owner, Context context) {
        // Resource id 0 is passed because the overridden getView never inflates from it.
        super(context, 0);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return owner.getItemView(position, convertView, owner.loader.isScrolling());
    }
}
