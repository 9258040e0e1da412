/*
 * Drives paying with points for a book and queuing its chapters. Two dialogs offer either
 * unlocking the book at book.price or enabling batch download at batchCost; their click listeners
 * spend points through PointsManager, and callbacks write the result back into points and the
 * "book_list" preferences. startFetch runs fetchChapters on a FetchThread, which stores the list
 * in chapters and posts a code to ResultHandler. loading blocks overlapping fetches, and
 * cancelled, set when the progress dialog is cancelled, stops chapters from being queued when
 * results arrive.
 */
package com.pelvador.adjust;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.HexDecoder;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.widget.ListItem;
import com.zallenex.listen.widget.PlayListView;
import com.ixvivel.AccountManager;
import com.ixvivel.Logger;
import com.ixvivel.PointsManager;
import com.tools.CheckHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookUnlocker implements DialogInterface.OnCancelListener {

	//当前积分，小于0时显示为未知
	public int points;
	public Context context;
	public int batchCost = 5;//开启批量下载所要的积分
	public Book book;
	/**
	 * Set by onCancel and cleared by startFetch; ResultHandler checks it only for a non-empty
	 * result.
	 */
	boolean cancelled;
	/**
	 * True from startFetch until ResultHandler receives one of its three codes, so a second
	 * request in between only shows a toast.
	 */
	boolean loading = false;
	ProgressDialog progressDialog;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs BookUnlocker; FetchThread's messages are handled on that thread.
	 */
	Handler handler = new ResultHandler(this);
	/**
	 * Raw list of ListItem objects, written by FetchThread and read by ResultHandler.
	 */
	ArrayList chapters;
	
	public BookUnlocker(Context context, Book book) {
		cancelled = false;
		this.context = context;
		this.book = book;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在为你加载书籍数据");
		progressDialog.setOnCancelListener(this);
	}
	
	//获取积分,刷新积分数
	private void refreshPoints() {
		// The callback only updates points; a dialog built right after this call uses whatever
		// value points holds at that moment.
		PointsManager.getInstance(context).queryPoints(new PointsFetchCallback(this));
	}
	
	//获取所有章节数据，然后下载
	public final void startFetch() {
		if(loading)
			showToast("正在获取数据中");
		else {
			loading = true;
			cancelled = false;
			progressDialog.show();
			new FetchThread(this).start();
		}
	}
	
	/**
	 * chapter_id becomes the id under which a successful purchase is stored by markPurchased.
	 */
	public final void showUnlockDialog(int chapter_id) {
		refreshPoints();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		StringBuilder msg = new StringBuilder();
		msg.append("收听该书所有章节需要");
		msg.append(book.price);
		msg.append("积分购买！\n");
		msg.append("免费下载安装推荐软件即可获得积分，所有推荐软件均为免费实用软件，请放心下载！\n");
		msg.append("您的当前积分：");
		// A negative points value is shown as unknown instead of a number.
		if(points < 0)
			msg.append("未知");
		else
			msg.append(points);
		builder.setMessage(msg.toString());
		builder.setPositiveButton("开启", new UnlockClickListener(this, chapter_id));
		builder.setNeutralButton("免费获积分", new GetPointsClickListener(this));
		builder.setNegativeButton("关闭", null);
		
		builder.show();
	}
	
	public final void showBatchDialog() {
		refreshPoints();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("开启批量下载");
		StringBuilder msg = new StringBuilder();
		msg.append("开启批量下载功能需");
		msg.append(batchCost);
		msg.append("积分！\n");
		msg.append("免费下载安装推荐软件即可获得积分，所以推荐软件均为免费实用软件，请放心下载安装！\n");
		msg.append("您的当前积分：");
		if(points < 0)
			msg.append("未知");
		else
			msg.append(points);
		builder.setMessage(msg.toString());
		builder.setPositiveButton("开启", new PositiveClickListener(this));
		builder.setNeutralButton("免费获积分", new FreePointsClickListener(this));
		builder.setNegativeButton("关闭", null);
		
		builder.show();
	}
	
	
	
	public final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	//获取所有章节数据
	public final ArrayList fetchChapters() {
		ArrayList chapters = new ArrayList();
		StringBuilder url = new StringBuilder();
		url.append("http://books.example/json/listen/listen_file_enc.jsp?listenId=");
		url.append(book.id);
		url.append("&p=").append(1);
		url.append("&size=").append(0);
		url.append("&netType=");
	    if (NetUtils.isWifiEnabled(context))
	        url.append(App.getInstance().getSettings().getNetType());
	    else
	        url.append(NetUtils.getOperatorType(context));
	    // The cache key is taken before the app id is appended, so cached responses vary only with
	    // book id and network type.
	    String key = url.toString();
	    url.append("&key=").append(CheckHelper.getAppId(context));
	    
	    String value = CacheManager.getInstance().get(key);
	    System.out.println("xiazai  "+url.toString());
	    // The network is used only on a cache miss. A null entity returns null at once, while a
	    // read error leaves value empty and falls through to the null result below.
	    if (TextUtils.isEmpty(value)) {
	        HttpEntity entity = NetUtils.httpGet(context, url.toString());
	        if (entity == null)
	        	return null;
	
	        try {
	        	value = EntityUtils.toString(entity);
	        } catch (ParseException e) {
	            Logger.error(PlayListView.class, e.getMessage());
	            e.printStackTrace();
	        } catch (IOException e) {
	            Logger.error(PlayListView.class, e.getMessage());
	            e.printStackTrace();
	        }
	    }
	    if (TextUtils.isEmpty(value)) {
	    	chapters = null;
	    } else {
	    	Logger.info(PlayListView.class, value);
	        try {
	            JSONObject json = new JSONObject(value);
	            // The response overwrites book.price and book.count, so dialogs shown after a
	            // fetch use the server's price.
	            book.price = json.getInt("point");
	            book.count = json.getInt("count");
	            JSONArray list = json.getJSONArray("list");
	            int len = list.length();
	            int i;
	            for (i = 0; i < len; i++) {
	                JSONObject chapterJson = list.getJSONObject(i);
	
	                BookInfo fi = new BookInfo();
	                fi.bookId = book.id;
	                fi.bookName = book.name;
	                fi.largeName = book.largeName;
	                fi.fileId = chapterJson.getInt("id");
	                fi.fileName = chapterJson.getString("fileName");
	                fi.fileUrl = HexDecoder.decode(chapterJson.getString("url"));
	                fi.fileSize = chapterJson.getString("fileSize");
	                fi.index = i + 0;
	                // Only chapters whose download state is 0 are returned, so a book that is
	                // already fully queued or downloaded yields an empty list, which FetchThread
	                // reports as code 2.
	                if (App.getInstance().getDownloadState(fi) == 0) {
		        		ListItem item = new ListItem();
		        		item.selected = false;
		        		item.fileInfo = fi;
		        		chapters.add(item);
	                }
	            }
	            
	            // The response is cached only after all of it parses, so a malformed reply is
	            // fetched again next time.
	            CacheManager.getInstance().put(key, value);
	        } catch (JSONException e) {
	        	// A single missing field discards the whole list, not just the bad chapter.
	        	chapters = null;
	        	e.printStackTrace();
	            Logger.error(PlayListView.class, e.getMessage());
	        }
	    }
	    return chapters;
	}
	
	//标记该书已购买
	public final void markPurchased(int chapter_id) {
		// Writes key_<id> as true in the "book_list" file, the same key that isPurchased reads.
		SharedPreferences sp = context.getSharedPreferences("book_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("key_" + chapter_id, true);
		editor.commit();
		showToast("购买成功！");
	}
	
	//查询该书是否已购买
	public final boolean isPurchased(int chapter_id) {
		SharedPreferences sp = context.getSharedPreferences("book_list", Context.MODE_PRIVATE);
		// With no stored entry the answer is the opposite of paid mode, so outside paid mode every
		// id reads as purchased.
		return sp.getBoolean("key_" + chapter_id, !AccountManager.getInstance(context).isPaidMode());
	}
	
	public final void onCancel(DialogInterface dialog) {
		// Only flags the fetch; FetchThread keeps running, and loading stays true until its
		// message arrives.
		cancelled = true;
	}

};
