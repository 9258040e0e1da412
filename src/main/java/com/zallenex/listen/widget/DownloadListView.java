/*
 * Lists the files of one book that are not yet downloaded, lets the user tick them, and starts
 * downloads after a confirmation dialog. The constructor registers DownloadCountObserver and loads
 * page 1. fetchPage builds the request, reads a cached response or the network, and turns the JSON
 * into ListItem rows, after which onDataLoaded stops further paging. Selection lives in each
 * ListItem.selected, shared with ListItemView and StartDownloadListener, and each change rewrites
 * the button label with the selected count. Pressing the button totals the chosen sizes and shows
 * a dialog whose positive button hands off to StartDownloadListener.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.HexDecoder;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.net.Logger;
import com.seldetia.widget.list.AsynListView;
import com.ixvivel.DeviceUtils;
import com.tools.CheckHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadListView extends AsynListView implements
		View.OnClickListener {
	Book listen;
	Button downloadButton;

	public DownloadListView(final Context context, Book book, Button button) {
		super(context);
		listen = book;
		reset();
		downloadButton = button;
		downloadButton.setOnClickListener(this);
		// The observer is registered before loadPage, so the first data change already updates the
		// button label.
		getAdapter().registerDataSetObserver(new DownloadCountObserver(this));
		loader.loadPage(1, 0);
	}

	@Override
	protected final View getItemView(int position, View convertView,
			boolean scrolling) {
		ListItemView item;
		// A non-null convertView is always a row this method created, so the cast holds, and bind
		// replaces the row's previous data.
		if (convertView == null) {
			item = new ListItemView(this, getContext());
		} else {
			item = (ListItemView) convertView;
		}
		ListItem data = (ListItem) getAdapter().getItem(position);
		item.bind(position, data);
		return item;
	}

	@Override
	public final void onDataLoaded(int page, int lastPage, ArrayList data) {
		super.onDataLoaded(page, lastPage, data);
		// Any non-null page ends paging, so the list only holds the page-1 result that the
		// constructor and retry request.
		if (data != null) {
			loader.markNoMoreData();
		}
	}

	public final void setAllChecked(boolean check) {
		for (int i = getAdapter().getCount() - 1; i >= 0; i--) {
			ListItem data = (ListItem) getAdapter().getItem(i);
			data.selected = check;
		}
		// The notification redraws the checkboxes and also fires DownloadCountObserver; the
		// setText below writes the same label directly.
		getAdapter().notifyDataSetChanged();
		// Same label format as DownloadCountObserver and ListItemView; change all three together.
		downloadButton.setText("下载(" + getSelectedCount() + ")");
	}

	@Override
	public final void retry() {
		loader.loadPage(1, 0);
	}

	public final int getSelectedCount() {
		int count = 0;
		// A null adapter counts as zero selected.
		if (getAdapter() != null) {
			for (int i = getAdapter().getCount() - 1; i >= 0; i--) {
				ListItem data = (ListItem) getAdapter().getItem(i);
				count += data.selected ? 1 : 0;
			}
		}
		return count;
	}

	@Override
	protected final ArrayList fetchPage(int page, int pageSize) {
		ArrayList list = new ArrayList();
		StringBuilder builder = new StringBuilder(
				"http://api.example/json/listen/listen_file_enc.jsp?listenId=")
				.append(listen.id).append("&p=").append(page).append("&size=")
				.append(pageSize).append("&netType=");
		// On Wi-Fi the netType parameter comes from the user settings, otherwise from the device's
		// current network type.
		if (DeviceUtils.isWifi(getContext()))
			builder.append(App.getInstance().getSettings().getNetType());
		else
			builder.append(DeviceUtils.getNetworkType(getContext()));
		// The cache key is taken before the key parameter is appended, so a cached response is
		// found without the app id.
		String cacheUrl = builder.toString();
		HttpEntity entity = null;
		String url = builder.append("&key=")
				.append(CheckHelper.getAppId(getContext())).toString();
		String xml = CacheManager.getInstance().get(cacheUrl);
		System.out.println("xiazai  " + cacheUrl);
		if (TextUtils.isEmpty(xml)) {
			if ((entity = DeviceUtils.request(getContext(), url)) == null)
				return null;
			try {
				// If reading fails, xml stays null and the empty check below turns it into a null
				// result.
				xml = EntityUtils.toString(entity);
			} catch (ParseException e) {
				Logger.error(PlayListView.class, e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Logger.error(PlayListView.class, e.getMessage());
				e.printStackTrace();
			}
		}

		boolean success = true;

		if (TextUtils.isEmpty(xml)) {
			success = false;
		} else {
			Logger.debug(PlayListView.class, xml);
			try {
				JSONObject infoObject = new JSONObject(xml);
				listen.price = infoObject.getInt("point");
				listen.count = infoObject.getInt("count");
				JSONArray array = infoObject.getJSONArray("list");
				int count = array.length();
				for (int i = 0; i < count; i++) {
					JSONObject listObject = array.getJSONObject(i);
					BookInfo fileInfo = new BookInfo();
					fileInfo.bookId = listen.id;
					fileInfo.bookName = listen.name;
					fileInfo.largeName = listen.largeName;
					fileInfo.fileId = listObject.getInt("id");
					fileInfo.fileName = listObject.getString("fileName");
					fileInfo.fileUrl = HexDecoder.decode(listObject
							.getString("url"));
					fileInfo.fileSize = listObject.getString("fileSize");
					// Position across pages, e.g. page 2 with size 20 and i = 3 gives 23.
					fileInfo.index = (page - 1) * pageSize + i;
					// only files that are not downloaded yet are listed
					if (App.getInstance().getDownloadState(fileInfo) == 0) {
						ListItem data = new ListItem();
						data.selected = false;
						data.fileInfo = fileInfo;
						list.add(data);
					}
				}
				// The response is cached only after the whole list parsed, so a malformed reply is
				// not stored; a cache hit is written back unchanged.
				CacheManager.getInstance().put(cacheUrl, xml);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.error(PlayListView.class, e.getMessage());
				success = false;
			}
		}
		if (!success) {
			return null;
		}
		return list;
	}

	@Override
	public final void onClick(View v) {
		// With nothing selected, only a toast is shown and no dialog opens.
		if (getSelectedCount() == 0) {
			Toast.makeText(getContext(), "未选中如何选项", Toast.LENGTH_SHORT).show();
			return;
		}

		float sum = 0;
		int length = getAdapter().getCount() - 1;
		int selected = 0;
		for (int i = 0; i <= length; i++) {
			if (((ListItem) getAdapter().getItem(i)).selected) {
				selected++;
				String sizeText = ((ListItem) getAdapter().getItem(i)).fileInfo.fileSize;
				// Sizes are text with an optional unit: "300K" adds 307200 bytes, "1.5M" adds
				// 1572864, and a bare number counts as bytes.
				if (sizeText.endsWith("K")) {
					sum += Float.parseFloat(
							sizeText.substring(0, sizeText.length() - 1)) * 1024;
				} else if (sizeText.endsWith("M")) {
					sum += Float.parseFloat(
							sizeText.substring(0, sizeText.length() - 1)) * 1024 * 1024;
				} else {
					sum += Float.parseFloat(sizeText);
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("下载提示");
		StringBuilder msg = new StringBuilder().append("共标记").append(selected)
				.append("个文件，共").append(Formatter.formatFileSize(getContext(), (long) sum))
				.append("。文件较大，下载可能需要较长时间，是否继续下载？\n");

		msg.append("当前联网模式：");
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		String netType;
		// With no active network the dialog shows UNKNOW instead of a type name.
		if (activeNetInfo == null) {
			Logger.log("is unkonw");
			netType = "UNKNOW";
		} else {
			netType = activeNetInfo.getTypeName();
		}
		msg.append(netType);
		builder.setMessage(msg.toString());
		// Confirming downloads every selected file; cancelling just closes the dialog.
		builder.setPositiveButton("下载", new StartDownloadListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Toggles the tapped row's flag; notifying the adapter redraws the checkbox and, through
	 * DownloadCountObserver, the button count.
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view,
			int position, long id) {
		((ListItem) getAdapter().getItem(position)).selected = !((ListItem) getAdapter()
				.getItem(position)).selected;
		getAdapter().notifyDataSetChanged();
	}

}
