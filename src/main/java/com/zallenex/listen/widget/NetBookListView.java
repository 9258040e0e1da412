/*
 * Lists the network books of one category: the constructor asks the inherited loader for page 1
 * with 20 items, and fetchPage reads that page from CacheManager or over HTTP, then parses a JSON
 * array into Book objects. bindItemView fills each row from its Book and starts cover loads, and
 * onBitmapLoaded places each finished bitmap by tag. Any playback state change refreshes the whole
 * adapter, and the author text in each row opens the play screen for its book.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookType;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.service.PlaybackCallback;
import com.seldetia.activity.LifecycleListener;

import java.io.IOException;
import java.util.ArrayList;

import lib.image.cache.BitmapCallback;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBookListView extends AbstractItemListView implements BitmapCallback, PlaybackCallback, LifecycleListener {
	/**
	 * Supplies the id and type used in the list URL and the type copied into each Book; only the
	 * category constructor sets it.
	 */
	BookType	category;

	protected NetBookListView(Context context) {
		super(context);
	}

	public NetBookListView(Context context, BookType category) {
		super(context);

		this.category = category;

		loader.loadPage(1, 20);
	}

	@Override
	protected final View createItemView() {

		return View.inflate(getContext(), R.layout.list_live_row, null);
	}

	/**
	 * Puts the category id and type, the page number and the page size into the query, so page 2
	 * with 20 items asks for p=2 and size=20.
	 */
	protected String buildListUrl(int page, int pageSize) {
		return "http://audiobooks.example/json/listen/listen_list.jsp?cateId=" + category.id + "&type=" + category.type + "&p=" + page + "&size=" + pageSize;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public final void onStateChanged(int newState) {
		// Every playback state change makes the adapter redraw, so all visible rows are bound
		// again.
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String bitmapKey) {
		if (bitmap != null) {
			ImageView image = (ImageView) listView.findViewWithTag(bitmapKey);
			if (image != null)
				image.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onBufferProgress(Source track, int percent) {
	}

	@Override
	protected ArrayList fetchPage(int page, int pageSize) {
		ArrayList list = new ArrayList();

		String url = buildListUrl(page, pageSize);
		// 读缓存
		String content = CacheManager.getInstance().get(url);
		// An empty or missing cache entry falls through to an HTTP fetch; a null entity or an
		// empty body ends the fetch with null instead of an empty list.
		if (TextUtils.isEmpty(content)) {
			Logger.log("NET BOOK_LIST:" + url);
			HttpEntity entity = NetUtils.httpGet(getContext(), url);
			if (entity == null)
				return null;

			// A parse or IO error is only logged; content then stays empty and the check below
			// returns null.
			try {
				content = EntityUtils.toString(entity);
			} catch (ParseException e) {
				Logger.error(NetBookListView.class, e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Logger.error(NetBookListView.class, e.getMessage());
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(content))
				return null;
		}

		Logger.log(NetBookListView.class, content);
		// A missing or mistyped key in any element throws JSONException, which drops the whole
		// page, including the books already parsed.
		try {
			JSONArray array = new JSONArray(content);
			int postCount = array.length();
			for (int i = 0; i < postCount; i++) {
				JSONObject obj = array.getJSONObject(i);
				Book book = new Book();

				book.id = obj.getInt("id");
				book.name = obj.getString("name");
				if (category != null) book.type = category.type;

				book.count = obj.getInt("count");
				book.largeName = obj.getString("largeName");
				book.smallName = obj.getString("smallName");
				book.coverUrl = obj.getString("picture");
				App.getInstance().setSavedName(book.name, book.coverUrl);

				book.detail = obj.getString("memo");
				book.authorName = obj.getString("role");

				list.add(book);
			}

			// 保存到缓存
			CacheManager.getInstance().put(url, content);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(NetBookListView.class, e.getMessage());
			list = null;
		}

		// The list holds the books in response order, or is null after a JSON error; the body is
		// cached only after the whole array parsed, so a malformed body is fetched again next
		// time.
		return list;
	}

	@Override
	protected final void bindItemView(int position, View convertView, boolean selectMode) {
		// 每一行数据
		Book book = (Book) getAdapter().getItem(position);

		TextView textView = (TextView) convertView.findViewById(R.id.listBookTitle);
		textView.setText(book.name);

		textView = (TextView) convertView.findViewById(R.id.listBookInfo);
		StringBuilder sb = new StringBuilder();
		// Joins the episode count and the author name, with a fallback word for an empty name;
		// count 12 and no author gives 集数:12 播音员:未知.
		sb.append("集数:").append(book.count).append(" 播音员:");
		sb.append(TextUtils.isEmpty(book.authorName) ? "未知" : book.authorName);
		textView.setText(sb.toString());

		textView = (TextView) convertView.findViewById(R.id.listBookDetail);
		textView.setText(book.detail);

		ImageView image = (ImageView) convertView.findViewById(R.id.listCoverImage);
		if (App.getInstance().loadImages) {
			// The cover URL is the tag that onBitmapLoaded searches for, so a recycled row that
			// now shows another book does not get this bitmap.
			image.setTag(book.coverUrl);
			if (TextUtils.isEmpty(book.coverUrl)) {
				image.setImageResource(R.drawable.default_cover);
			} else {
				image.setVisibility(View.VISIBLE);
				Bitmap bitmap = App.getInstance().coverCache.get(book.coverUrl);
				if (bitmap == null) {
					// No cover download starts in select mode; such rows keep the loading
					// placeholder unless the bitmap is already cached.
					if (!selectMode) App.getInstance().coverCache.load(book.coverUrl, 0, this);
					image.setImageResource(R.drawable.loading_cover);
				} else
					image.setImageBitmap(bitmap);
			}
		} else {
			image.setTag(null);
			image.setVisibility(View.GONE);
		}

		// 播放按钮
		textView = (TextView) convertView.findViewById(R.id.listBookAuthor);
		// The Book travels as the view's tag, and a new listener is attached on each bind and
		// reads the tag back on click.
		textView.setTag(book);
		textView.setOnClickListener(new ItemPlayClickListener(this));
	}

	@Override
	public final void onPause() {
	}
	@Override
	public final void onResume() {
	}
	@Override
	public final void onDestroy() {
	}
	@Override
	public final void onPositionChanged(Source track, int position) {
	}
}
