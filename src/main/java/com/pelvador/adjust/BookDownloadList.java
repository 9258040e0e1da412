/*
 * Builds the list of books with unfinished downloads. refresh reads every row of the downloads
 * table whose status is not 200, groups the rows by their extras field (the book name) into
 * DownloadGroup entries with a row count, and redraws through DownloadAdapter. The cursor field is
 * shared with DownloadAdapter and DeleteConfirmListener, which reuse it for their own queries.
 */
package com.pelvador.adjust;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.zallenex.listen.App;
import com.zallenex.listen.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookDownloadList {

    DownloadAdapter adapter;
    Cursor cursor;
    /**
     * Keyed by book name, so every row with the same extras value adds to one group's count.
     */
    private HashMap<String, DownloadGroup> groups = new HashMap<String, DownloadGroup>();
    ArrayList<DownloadGroup> groupList;
    ListView listView;
    public View rootView;
    
    public BookDownloadList(View root) {
    	groupList = new ArrayList<DownloadGroup>();
    	rootView = root;
    	listView = (ListView)rootView.findViewById(R.id.download_listview);
    	adapter = new DownloadAdapter(this);
    	listView.setAdapter(adapter);
    	
    	refresh();
    }
    
    public final void refresh() {
    	// Both collections are rebuilt from scratch, so any selected flags set in the adapter are
    	// lost on each refresh.
    	groups.clear();
    	groupList.clear();
        cursor = DownloadManager.getInstance(listView.getContext()).query(
                "downloads",
                null, "status <> 200", null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownloadInfo info = new DownloadInfo(listView.getContext());
            info.updateFromDatabase(cursor);
            if (groups.containsKey(info.mExtras)) {
                groups.get(info.mExtras).count++;
            } else {
                DownloadGroup group = new DownloadGroup(this);
                group.count++;
                group.bookName = info.mExtras;
                group.coverUrl = App.getInstance().getSavedName(info.mExtras);
                groups.put(info.mExtras, group);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // groupList follows HashMap iteration order, so the display order is not the query order.
        for(String bookName : groups.keySet())
        	groupList.add(groups.get(bookName));
    	adapter.notifyDataSetChanged();
    }
}
