package com.zallenex.listen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.listen.R;

import java.io.File;
import java.util.List;

final class ChooseDirListAdapter extends ArrayAdapter
{
    final ChooseDirActivity activity;

    public ChooseDirListAdapter(ChooseDirActivity browseractivity, Context context, List list)
    {
        // Resource 0 is passed because getView inflates each row itself.
        super(context, 0, list);
    	activity = browseractivity;
    }

    /**
     * Recycled rows keep their views, and only the icon and name are rebound. The directory test
     * is made against currentPath when the row is bound.
     */
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.browser_item, null);
        String s = (String)getItem(i);
        ImageView imageview = (ImageView)view.findViewById(R.id.icon);
        if((new File(activity.currentPath, s)).isDirectory())
            
    		imageview.setImageResource(R.drawable.dir);
        else
            imageview.setImageResource(R.drawable.music);
        ((TextView)view.findViewById(R.id.name)).setText(s);
        return view;
    }
}
