/*
 * List view of book categories, filled through the AsynListView paging loader, starting at page 1
 * with 20 per page. With no largeType it shows the top-level categories, read from the cached
 * largelist.json file or, failing that, a bundled raw resource. Each such load also starts a
 * LargeListCacheTask to refresh that file for next time. With a largeType it shows that category's
 * subcategories, read from CacheManager under a per-id key or fetched from the network and cached
 * there. fetchPage returns the whole list for page 1 and an empty list for any later page.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallenex.listen.CacheManager;
import com.zallenex.listen.R;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;
import com.seldetia.widget.list.AsynListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeListView extends AsynListView {
    /**
     * Parent category whose subcategories are listed; null selects the top-level list.
     */
    BookType largeType;

    public LargeListView(Context context, BookType largeType) {
        super(context);
        this.largeType = largeType;
        // Requests page 1 at once, so the list starts loading as soon as the view is built.
        loader.loadPage(1, 20);
    }   

    /**
     * Parses a JSON array of objects with largeId, largeName, type and count into BookType
     * entries, leaving out ids -1 and -2. Returns null for a null or empty string or when any
     * element fails to parse, and an empty list for an empty array. For example, one entry with
     * largeId -1 and one with largeId 3 give a one-element list.
     */
    static List parseLargeList(String result) {
        List categoryList = null;
        List parsed = new ArrayList(); 
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray jsonarray = new JSONArray(result);
                for (int i = 0, acount = jsonarray.length(); i < acount; i++) {
                    JSONObject obj =  jsonarray.getJSONObject(i);
                    BookType type = new BookType();
                    type.id = obj.getInt("largeId");
                    type.name = obj.getString("largeName");
                    type.type = obj.getInt("type");
                    type.count = obj.getInt("count");
                    if (type.id != -1 && type.id != -2) {
                        parsed.add(type);
                    }
                }               
                // Assigned only after the whole array parsed, so a failure part way leaves the
                // result null rather than a partial list.
                categoryList = parsed;
            } catch (JSONException jex) {
                jex.printStackTrace();
                Logger.error(LargeListCacheTask.class, jex.getMessage());
            }
        }
        return categoryList;
    }
    
    /**
     * Tries the cached file first, then the bundled raw copy. A missing file only prints a trace
     * and leaves content null, which parseLargeList turns into null and so into the fallback.
     */
    private List loadLargeList() {
        String content = null;
        try {
            content = NetUtils.readStream(getContext().openFileInput("largelist.json"));
        } catch (FileNotFoundException fex) {
            fex.printStackTrace();
        }
        List result = parseLargeList(content);
        if (result == null) {
            content = NetUtils.readStream(getContext().getResources().openRawResource(R.raw.largelist));
            result = parseLargeList(content);
        }
        // The refresh runs in the background on each load and only changes the file that later
        // loads read, not the list returned now.
        new LargeListCacheTask(this).execute();
        return result;
    }    
    
    @Override
    protected final View getItemView(int position, View view, boolean scrolling) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.category_entry, null);
        }
        BookType type = (BookType)getAdapter().getItem(position);
        ((TextView)view.findViewById(R.id.category)).setText(type.name);
        ((TextView)view.findViewById(R.id.scount)).setText(type.count+"");
        return view;
    }

    @Override
    protected final ArrayList fetchPage(int page, int step) {
        // Both lists come whole in one answer, so there is no page after the first.
        if (page > 1)
            return new ArrayList();
        List result = null;
        // A null largeType selects the top-level list from file; otherwise the parent's
        // subcategories are loaded.
        if (this.largeType == null) {
            result = loadLargeList();
        } else {
            ArrayList dataList = new ArrayList(); 
            Logger.info("TYPE_LIST:http://api.example/json/listen/small_list.jsp?largeId=" + this.largeType.id);
            HttpEntity entity = null;          
            // The key holds the parent id, e.g. id 7 gives TYPE_LIST_7, so each parent's
            // subcategories are cached separately.
            String key = "TYPE_LIST_" + this.largeType.id;
            String content = CacheManager.getInstance().get(key);
            if (TextUtils.isEmpty(content)) {
                Context ctx =  getContext();
                // With no context no request is made and content stays empty, which leads to a
                // null result below.
                if (ctx != null) {
                    entity = NetUtils.httpGet(ctx, "http://api.example/json/listen/small_list.jsp?largeId=" + this.largeType.id);
                    if (entity== null) {
                        // No entity means the request failed; null is returned and nothing is
                        // cached.
                        return null;
                    }
                    try {
                        content = EntityUtils.toString(entity);
                        // The raw text is cached before it is parsed below.
                        CacheManager.getInstance().put(key, content);
                    } catch (ParseException pex) {
                        Logger.error(LargeListView.class, pex.getMessage());
                        pex.printStackTrace();
                    } catch (IOException iex) {
                        Logger.error(LargeListView.class, iex.getMessage());
                        iex.printStackTrace();
                    }
                } 
            }

            if (TextUtils.isEmpty(content)) {
                result = null;
            } else {
                Logger.info(LargeListView.class, content);
                try {
                    JSONArray jsonarray = new JSONArray(content);
                    for (int i = 0, acount = jsonarray.length(); i < acount; i++) {
                        JSONObject obj =  jsonarray.getJSONObject(i);
                        BookType type = new BookType();
                        type.id = obj.getInt("smallId");
                        type.name = obj.getString("smallName");
                        // Subcategory entries carry no type field, so each one is set to 1.
                        type.type = 1;
                        type.count = obj.getInt("count");
                        // Subcategories with a count of 0 are left out of the list.
                        if (type.count != 0)
                            dataList.add(type);
                    }
                    result = dataList;
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    Logger.error(LargeListView.class, jex.getMessage());
                    result = null;
                }
            }
        }
        // The cast also holds for the top-level branch, because parseLargeList builds an
        // ArrayList.
        return (ArrayList)result;

    }

    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        BookType category = (BookType)parent.getItemAtPosition(position);

        if (this.largeType == null) {
            if (category.type == 1) {
            } else {
                if (category.type == 0) {
                }
            }
        } else {
            BookType type  = new BookType();
            type.id = category.id;
            type.name = category.name;
            type.count = category.count;
            type.type = this.largeType.type;
        } 

    }

}
