/*
 * Paged list of a book's chapters for the play screen, backed by AsynListView's loader with pages
 * of 20. fetchPage builds a request URL from the book id, page, size and network type. It reads
 * the answer from CacheManager or the network, updates the book's price and count from it, and
 * turns each entry into a ListItem. onDataLoaded keeps the loader's page number in line with the
 * rows loaded and stops paging once every chapter is present. It also runs a pending task, such as
 * a history resume or a jump, once data arrives. Tapping a row plays from it, after a confirm
 * dialog when a listening record already exists.
 */
package com.zallenex.listen.widget;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.CacheManager;
import com.zallenex.listen.HexDecoder;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.ui.PlayActivity;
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

public class PlayListView extends AsynListView {
    PlayActivity playActivity;
    Book listenInfo;
    /**
     * Saved record being resumed; while it is non-null, retry reloads the history instead of the
     * plain page.
     */
    protected Source playRecord = null;
    /**
     * Runs once after the next non-null load and is then cleared; loadHistory and jumpTo set it.
     */
    private Runnable pendingTask = null;
    
	public PlayListView(PlayActivity playActivity, Book listenInfo) {
	    super(playActivity);
	    this.playActivity = playActivity;
	    this.listenInfo = listenInfo;
	    this.loader.loadPage(1, 20);
    }	

	@Override
    protected final View getItemView(int position, View convertView, 
    						boolean scrolling) {
		PlayListItemView view = null;
        if (convertView == null) {
        	// Rows are PlayListItemView instances, so a recycled view can be cast back and
        	// rebound.
        	view = new PlayListItemView(getListView(), this.playActivity);
        } else {
        	view = (PlayListItemView)convertView;
        }
        view.bind(position, (ListItem)this.getAdapter().getItem(position));        
        return view;
    }
	
	public final void playChapter(int position) {
		this.playActivity.downloadFrom(position);
	}

	@Override
    public final void onDataLoaded(int page, int lastPage, ArrayList data) {
	    super.onDataLoaded(page, lastPage, data);
	    // Derives the page from the row count by rounding up, e.g. 45 rows give 2 + 1 = page 3 and
	    // 40 rows give page 2. This way rows loaded in one large request leave the loader on the
	    // right page.
	    this.loader.setCurrentPage(
	            this.getAdapter().getCount() / 20 + 
	            (this.getAdapter().getCount() % 20 == 0 ? 0 : 1));
	    // Paging stops when the row count equals the chapter count that fetchPage just set; a
	    // count of -1 never matches.
	    if (this.getAdapter().getCount() == this.listenInfo.count) {
	    	this.loader.markNoMoreData();
	    }
	    // Null data means the load failed, so the pending task waits for a later successful load.
	    if (data != null && pendingTask != null) {
	    	pendingTask.run();
	    	pendingTask = null;
	    }
	    // a -1 price or count from the server triggers the piracy warning
	    if(listenInfo.price ==-1 ||listenInfo.count==-1)
		  this.postDelayed(new ShowPirateWarningTask(this), 100);
    }
	
	/**
	 * Clears the list and requests page 1 with a size of 0. PlayHistoryTask is queued to run when
	 * that load arrives.
	 */
	public final void loadHistory(Source source) {
		this.reset();
		this.playRecord = source;
		this.pendingTask  = new PlayHistoryTask(this);
		this.loader.loadPage(1, 0);
	}
	
	@Override
	public final void retry() {
	    if (this.playRecord == null) {
	        super.retry();
	    } else {
	        loadHistory(this.playRecord);
	    }
	}

	@Override
    protected final ArrayList fetchPage(int page, int step) {
		ArrayList data = new ArrayList();
		StringBuilder stringbuilder = new StringBuilder(
				"http://api.example/json/listen/listen_file_enc.jsp?listenId=");
		stringbuilder.append(listenInfo.id).append("&p=")            
            .append(page)
            .append("&size=").append(step).append("&netType=");
		
		// On Wi-Fi the network type comes from the app settings; otherwise it comes from
		// NetUtils.getOperatorType.
		if (DeviceUtils.isWifi(getContext())) {
			stringbuilder.append(App.getInstance().getSettings().getNetType());
		} else {
			stringbuilder.append(NetUtils.getOperatorType(getContext()));
		}
		
		// The cache key is taken before the app key is appended. It therefore depends on book,
		// page, size and network type, but not on the app key.
		String key = stringbuilder.toString();
		stringbuilder.append("&key=").append(CheckHelper.getAppId(getContext()));
		String url = stringbuilder.toString();
		HttpEntity entity = null;
		String result = CacheManager.getInstance().get(key);
		if (TextUtils.isEmpty(result)) {
		    Logger.info("NET PlayList:" + url);
	        entity = NetUtils.httpGet(getContext(), url);
	        // Null reports a failed request to the loader; nothing is cached.
	        if (entity == null) {
	            return null;
	        }
	        try {
                result = EntityUtils.toString(entity);
            } catch (ParseException pex) {
                Logger.error(PlayListView.class, pex.getMessage());
                pex.printStackTrace();
            } catch (IOException iex) {
                Logger.error(PlayListView.class, iex.getMessage());
                iex.printStackTrace();
            }
		}
		
		if (TextUtils.isEmpty(result)) {
		    data = null;		    
		} else {
		    Logger.debug(PlayListView.class, result);
            try {
                JSONObject jsonobject = new JSONObject(result);
                // Each page answer overwrites the book's price and count. onDataLoaded then uses
                // these values for its end check and its -1 warning check.
                listenInfo.price =  jsonobject.getInt("point");
                listenInfo.count = jsonobject.getInt("count");               
                int jsoncount=0;
                if(listenInfo.price !=-1){
                	jsoncount = listenInfo.count;
                }
                
                JSONArray jsonarray = jsonobject.getJSONArray("list");
                for (int i = 0, acount = jsonarray.length(); i < acount; i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    BookInfo book = new BookInfo();
                    book.bookId = listenInfo.id;
                    book.bookName = listenInfo.name;
                    book.largeName = listenInfo.largeName;
                    book.fileId = obj.getInt("id");
                    book.fileName = obj.getString("fileName");
                    book.fileUrl = HexDecoder.decode(obj.getString("url"));
                    book.fileSize = obj.getString("fileSize");
                    // Global chapter index from page and size, e.g. page 3 with size 20 makes the
                    // first entry index 40.
                    book.index = (page-1) * step + i;
                    ListItem item = new ListItem();
                    item.selected = false;
                    item.fileInfo = book;
                    data.add(item);
                }
                // Cached only after every entry parsed, so a malformed answer is not stored.
                CacheManager.getInstance().put(key, result);
            } catch (JSONException jex) {
                jex.printStackTrace();
                Logger.error(PlayListView.class, jex.getMessage());
                data = null;
            }
		}
		return data;
    }

	/**
	 * Takes a 1-based chapter number in 1..count. A row that is already loaded is selected at
	 * once. Otherwise the list is reset, page 1 is loaded with a size rounded up to a multiple of
	 * 20 that covers the target, and JumpToTask scrolls there after the data arrives. For example,
	 * chapter 45 becomes index 44 and the load asks for 3 × 20 = 60 rows.
	 */
	public final void jumpTo(int position) {	
		
		if (position > 0 && position <= this.listenInfo.count) {
			position -= 1;
			this.pendingTask = new JumpToTask(this, position);
			if(position < this.getAdapter().getCount()) {
				this.getListView().setSelection(position);
				// No pending task is needed because the row is already loaded.
				this.pendingTask = null;
			} else {
				this.reset();
				Toast.makeText(getContext(), "正在为你跳转，请稍后", Toast.LENGTH_SHORT).show();

				this.loader.loadPage(1, ((position + 1) / 20 + 
				        ((position + 1) % 20 != 0 ? 1 : 0)) * 20);
			}
		}  else {
			// A number outside 1..count only shows a toast and changes nothing.
			Toast.makeText(getContext(), "请输入正确章节数", Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
    protected final void initViews() {
	    super.initViews();
	}
	
    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // The lookup is by book name, not id. If a stored history exists, playing would overwrite
        // it, so the user confirms first.
        if(App.getInstance().getBookDatabase().findHistory(this.listenInfo.name,SourceType.NetBook) != null){
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("注意");
            dialog.setMessage("此操作会覆盖该书籍的收听记录！确定仍然继续？");
            dialog.setPositiveButton("确定", new PlayConfirmClick(this,position));
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }else{
            playChapter(position);
        }
    }

}
