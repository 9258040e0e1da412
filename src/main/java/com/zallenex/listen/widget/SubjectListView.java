/*
 * Async list of subjects that loads its whole catalogue as one page when built and shows each as a
 * row with name, description and cover. fetchPage uses a cached JSON response when one exists and
 * otherwise fetches it, caching the raw text only after every element parsed. Covers come from the
 * app's bitmap cache. On a miss a load starts, and the callback later finds the waiting ImageView
 * by its URL tag. The first row always gets fixed text and a bundled cover.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Subject;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;
import com.seldetia.widget.list.AsynListView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import lib.image.cache.BitmapCallback;

public class SubjectListView extends AsynListView implements BitmapCallback {

    public SubjectListView(Context context) {
        super(context);
        // Page 1 with Integer.MAX_VALUE as its size asks for everything at once, and fetchPage
        // uses neither argument.
        loader.loadPage(1, Integer.MAX_VALUE);
    }

    public SubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader.loadPage(1, Integer.MAX_VALUE);
    }

    public SubjectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loader.loadPage(1, Integer.MAX_VALUE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected final View getItemView(int position, View view, boolean scrolling) {
        View convertView = view;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.l_subject_item, null);
        }
        Subject item = (Subject) getAdapter().getItem(position);
        final TextView nameView = (TextView) convertView.findViewById(R.id.name_view);
        final TextView countView = (TextView) convertView.findViewById(R.id.count_view);
        // Row 0 always shows fixed text, written into the Subject itself in place of the server's
        // description.
        if (position == 0)
            item.description = "\u8fd9\u91cc\u6709\u5c0f\u7f16\u7cbe\u5fc3\u4e3a\u60a8\u63a8\u8350\u7684\u4e66\u7c4d";
        countView.setText(item.description);
        nameView.setText(item.name);
        ImageView coverView = (ImageView) convertView.findViewById(R.id.cover_view);
        if (App.getInstance().loadImages) {
            // The tag is set before branching so onBitmapLoaded can find this view; a recycled
            // view takes the new URL, so a late bitmap for its old URL no longer lands here.
            coverView.setTag(item.picture);
            if (position == 0) {
                coverView.setImageResource(R.drawable.luxury);
            } else if (TextUtils.isEmpty(item.picture)) {
                coverView.setImageResource(R.drawable.default_author_photo_small);
            } else {
                // Visibility is set here because recycled views may come from the no-images branch
                // below, which hides them.
                coverView.setVisibility(View.VISIBLE);
                Bitmap bitmap = App.getInstance().coverCache.get(item.picture);
                if (bitmap == null) {
                    // On a cache miss the placeholder shows for now, and onBitmapLoaded sets the
                    // real cover when the load for this URL finishes.
                    App.getInstance().coverCache.load(item.picture, 0, this);
                    coverView.setImageResource(R.drawable.default_book_cover);
                } else {
                    coverView.setImageBitmap(bitmap);
                }
            }
        } else {
            // Clearing the tag keeps a pending load from finding this view once images are turned
            // off.
            coverView.setTag(null);
            coverView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            // The tag lookup finds only a row still showing this URL; if it scrolled away or was
            // rebound, nothing is updated.
            ImageView mainView = (ImageView) listView.findViewWithTag(url);
            if (mainView != null) {
                mainView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected final ArrayList fetchPage(int page, int pageSize) {
        final String url = "http://books.example/json/listen/subject_list.jsp";
        // cached response first, network otherwise
        String dataJson = CacheManager.getInstance().get(url);
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(dataJson)) {

            try {
                JSONArray jsons = new JSONArray(dataJson);
                for (int i = 0; i < jsons.length(); i++) {
                    Subject s = Subject.fromJson(jsons.getJSONObject(i));
                    if (s != null)
                        list.add(s);
                    else
                        return null;
                }
                return list;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            HttpEntity entity = NetUtils.httpGet(getContext(), url);
            if (entity != null) {
                String strResult = null;
                try {
                    strResult = EntityUtils.toString(entity);

                    if (!TextUtils.isEmpty(strResult)) {
                        try {
                            JSONArray jsons = new JSONArray(strResult);
                            for (int i = 0; i < jsons.length(); i++) {
                                Subject s = Subject.fromJson(jsons.getJSONObject(i));
                                if (s != null)
                                    list.add(s);
                                else
                                    return null;
                            }
                            // Only a body that parsed fully is cached, so a malformed response is
                            // fetched again next time.
                            CacheManager.getInstance().put(url, strResult);
                            return list;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ParseException e) {
                    Logger.error(SubjectListView.class, e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Logger.error(SubjectListView.class, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // Null covers every failure: a missing entity, an empty body, a parse error or an I/O
        // error.
        return null;
    }
}
