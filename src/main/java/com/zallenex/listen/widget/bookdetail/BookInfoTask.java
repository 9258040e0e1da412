/*
 * Fetches the detail JSON for one book id in the background. The copy in CacheManager is used
 * first; the network is tried only when that copy is empty. On the main thread the result is
 * copied into the owner's Book and views, the owner's actions are enabled, and the related list is
 * rebuilt. The response is cached only after it has parsed fully. An empty response or a JSON
 * error shows a failure text and a dialog whose retry calls loadBookInfo again.
 */
package com.zallenex.listen.widget.bookdetail;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.zallenex.listen.App;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.net.NetUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookInfoTask extends AsyncTask {
    /**
     * Set in fetchBookInfo and read again in onPostExecute as the cache key, so the lookup and the
     * later write use the same id.
     */
    String url;
    final BookDetailFragment owner;

    BookInfoTask(BookDetailFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Returns the cached text, the network body, or whatever the cache returned (empty or null)
     * when the request gave no entity or reading it threw. An empty or null result leads
     * onPostExecute into the failure path.
     */
    private String fetchBookInfo(Integer... params) {
        Integer bookId = params[0];
        url = "http://books.example/json/listen/listen_info.jsp?id=" + bookId;
        // cached response first, network only when nothing is cached
        String json = CacheManager.getInstance().get(url);
        if (TextUtils.isEmpty(json)) {
            HttpEntity entity = NetUtils.httpGet(owner.getActivity(), url);
            if (entity != null) {
                try {
                    json = EntityUtils.toString(entity);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // With the raw AsyncTask, the Integer[] passed by loadBookInfo arrives as the params array
        // itself, so this cast holds.
        return fetchBookInfo((Integer[]) params);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        super.onPostExecute(json);
        
        // A task that was replaced, or whose fragment view was destroyed, stops here before
        // touching any view.
        if (isCancelled()) {
            return;
        }
        
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // The expected shape is an "obj" object with the book fields plus a "list" array.
                // Any missing key throws JSONException and ends in the failure dialog below.
                JSONObject data = obj.getJSONObject("obj");
                owner.book.coverUrl = data.getString("picture");
                // When image loading is off, the cover view is hidden and its tag cleared.
                // Otherwise an empty URL shows the app icon, a cached bitmap is shown at once, and
                // an uncached one shows a placeholder while coverCache loads it and calls the
                // owner back.
                if (App.getInstance().loadImages) {
                    owner.coverImage.setTag(owner.book.coverUrl);
                    if (TextUtils.isEmpty(owner.book.coverUrl)) {
                        owner.coverImage.setImageResource(R.drawable.app_icon);
                    } else {
                        owner.coverImage.setVisibility(View.VISIBLE);
                        Bitmap bitmap = App.getInstance().coverCache.get(owner.book.coverUrl);
                        if (bitmap == null) {
                            App.getInstance().coverCache.load(owner.book.coverUrl, 0, owner);
                            owner.coverImage.setImageResource(R.drawable.unknow_cover_book);
                        } else {
                            owner.coverImage.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    owner.coverImage.setTag(null);
                    owner.coverImage.setVisibility(View.GONE);
                }


                owner.book.detail = data.getString("memo");
                owner.book.count = data.getInt("count");
                owner.book.price = data.getInt("point");

                owner.book.name = data.getString("name");
                owner.book.largeName = data.getString("largeName");
                owner.book.smallName = data.getString("smallName");
                owner.book.authorName = data.getString("role");
                
                owner.nameView.setText(owner.book.name);
                owner.infoView.setText("集数:" + owner.book.count + " 播音员:" + (TextUtils.isEmpty(owner.book.authorName) ? "未知" : owner.book.authorName));
                owner.categoryView.setText("所属分类:" + owner.book.largeName);
                
                owner.memoView.setText(Html.fromHtml(owner.book.detail));
                
                // The actions are enabled only after the count, price and names are in place, so
                // favourite, play and download act on the fetched values.
                owner.collectButton.setEnabled(true);
                owner.playView.setEnabled(true);
                owner.continueView.setEnabled(true);
                owner.downloadButton.setEnabled(true);
            
                JSONArray list = obj.getJSONArray("list");
                
                // related entries become rows that open their own detail
                owner.relatedList.removeAllViews();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    
                    Book bookItem = new Book();
                    // Related entries carry only an id, a name and a count, so they take the
                    // current book's category names.
                    bookItem.largeName = owner.book.largeName;
                    bookItem.smallName = owner.book.smallName;
                    bookItem.id = item.getInt("id");
                    bookItem.name = item.getString("name");
                    bookItem.count = item.getInt("count");
                    owner.addRelatedBook(bookItem);
                }
                
                // This write happens only after every key, the related list included, has parsed.
                // A response that fails part way is therefore never cached.
                CacheManager.getInstance().put(url, json);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on an empty response or a JSON error. The cancel button passes a null listener
        // and so only dismisses the dialog.
        owner.memoView.setText("获取数据失败");
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle("提示");
        builder.setMessage("获取书本简介失败，请重试");
        builder.setPositiveButton("重试", new RetryListener(owner));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
