/*
 * Lists the chooser's entry names, giving each row a folder icon when the name is a directory
 * under the activity's currentPath and a music icon otherwise.
 */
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

    public ChooseDirListAdapter(ChooseDirActivity activity, Context context, List list)
    {
        super(context, 0, list);
    	this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated only when no recycled one is given; icon and text are both set on
        // every call, so a reused row always shows the current entry.
        if(convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.browser_item, null);
        String name = (String)getItem(position);
        ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
        if((new File(activity.currentPath, name)).isDirectory())
            
    		iconView.setImageResource(R.drawable.dir);
        else
            iconView.setImageResource(R.drawable.music);
        ((TextView)convertView.findViewById(R.id.name)).setText(name);
        return convertView;
    }
}
