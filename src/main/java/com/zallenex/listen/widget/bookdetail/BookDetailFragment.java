/*
 * Shows the details of one online book and runs its favourite, play, continue and download
 * actions. onCreateView inflates the layout. onViewCreated binds the views, leaves every action
 * disabled and calls loadBookInfo, which starts a BookInfoTask. On success that task fills the
 * views, enables the actions and rebuilds the related-book list. The favourite button is the
 * shared action bar's second button, so onHiddenChanged rebinds it and the bar each time the
 * fragment is shown again. The loader is cancelled before it is replaced and when the view is
 * destroyed.
 */
package com.zallenex.listen.widget.bookdetail;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.ui.BookOnlineActivity;
import com.zallenex.listen.ui.PlayActivity;
import com.zallenex.listen.widget.ActionBar;
import com.pelvador.adjust.BookUnlocker;
import image.cache.loader.BitmapCallback;

public final class BookDetailFragment extends Fragment implements BitmapCallback, View.OnClickListener {
    /**
     * Hosting activity, used by the back listeners, the download dialogs and the related-book rows
     * instead of getActivity().
     */
    protected BookOnlineActivity activity;
    protected ActionBar actionBar;
    /**
     * Book being shown. BookInfoTask overwrites its name, count, price, category names, author,
     * cover and memo with fetched values, and the favourite, history and download actions read
     * those values afterwards.
     */
    protected Book book;
    
    /**
     * View fields are package-private so BookInfoTask and the listeners in this package can update
     * and enable them directly.
     */
    ImageView coverImage;
    TextView nameView;
    TextView infoView;
    TextView categoryView;
    TextView memoView;
    Button downloadButton;
    /**
     * Not part of the inflated layout: it is set to actionBar.secondButton in onViewCreated.
     */
    Button collectButton;

    /**
     * Play and continue start disabled and are enabled only by a successful BookInfoTask result.
     */
    View playView;
    View continueView;
    LinearLayout relatedList;
    
    
    protected View rootView;
    /**
     * At most one loader is kept. It is cancelled before a new one is started and in
     * onDestroyView, so a stale result is dropped by the task's isCancelled check.
     */
    private AsyncTask loadTask;
    /**
     * Created in onViewCreated; DownloadClickListener and DownloadConfirmListener call it for the
     * batch, unlock and fetch steps.
     */
    BookUnlocker downloadHelper;
    
    public BookDetailFragment(BookOnlineActivity activity, ActionBar actionBar, Book book) {
        super();
        this.activity = activity;
        this.actionBar = actionBar;
        this.book = book;
    }

    /**
     * Only valid after onCreateView has set rootView.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }
    
    /**
     * Called from onViewCreated and from RetryListener. It puts the placeholders back, so a retry
     * after "获取数据失败" shows the loading text again.
     */
    final void loadBookInfo() {
        categoryView.setText("所属分类:未知");
        memoView.setText("正在获取...");
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new BookInfoTask(this);
        // The book id is the single parameter; BookInfoTask reads it as params[0].
        loadTask.execute(new Integer[]{book.id});
    }
    
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {
        if (coverImage != null && bitmap != null) {
            coverImage.setImageBitmap(bitmap);
        }
    }
    
    /** Whether the book is in the favourites. */
    private boolean isCollected() {
        // A null cursor counts as not collected; a non-null cursor is closed here after its row
        // count is read.
        Cursor cursor = App.getInstance().getBookDatabase().getFavourCursor(book.id);
        boolean isCollected = false;
        if (cursor != null) {
            isCollected = cursor.getCount() > 0;
            cursor.close();
        }
        return isCollected;
    }
    
    @Override
    public final void onClick(View view) {
        if (view.getId() == collectButton.getId()) {
            if (isCollected()) {
                App.getInstance().getBookDatabase().deleteFavour(book.id);
                collectButton.setText("收藏");
            } else {
                App.getInstance().getBookDatabase().saveFavourBook(book);
                collectButton.setText("取消收藏");
                Toast.makeText(getActivity(), "已收藏，请到最近阅读-我的收藏中查看", Toast.LENGTH_SHORT).show();
            }
            
        } else if (view.getId() == playView.getId()) {
            PlayActivity.launchWithBook(getActivity(), book);
            
        } else if (view.getId() == continueView.getId()) {
            // History is looked up by book name and the NetBook type. When there is none, a fresh
            // record starting at section index 0, position 0, is built from the book's fetched
            // fields, so continue then starts from the first section.
            HistorySource history = App.getInstance().getBookDatabase().findHistory(book.name, SourceType.NetBook);
            if (history == null) {
                history = new HistorySource();
                history.sourceType = SourceType.NetBook;
                history.bookId = book.id;
                history.bookName = book.name;
                history.sectionCount = book.count;
                history.largeName = book.largeName;
                history.price = book.price;
                history.index = 0;
                history.position = 0;
            }
            PlayActivity.launchWithDownload(getActivity(), history);
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_listen_online_detail, null);
        // The RelativeLayout with id ad_free_view inside the inflated layout is handed to
        // AdFreeController.
        AdFreeController.attachTo(getActivity(), (RelativeLayout)rootView.findViewById(R.id.ad_free_view));
        return rootView;
    }
    
    @Override
    public final void onDestroyView() {
        // Stops the loader so that it does not write to views that no longer exist.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroyView();
    }
    
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            actionBar.titleView.setText("书本详情");
            actionBar.titleView.setVisibility(View.VISIBLE);
            actionBar.secondButton.setVisibility(View.VISIBLE);
            actionBar.tabGroup.setVisibility(View.GONE);
            actionBar.firstButton.setText("返回");
            actionBar.firstButton.setOnClickListener(new DetailBackClickListener(this));
            collectButton.setText(isCollected() ? "取消收藏" : "收藏");
            collectButton.setOnClickListener(this);
            collectButton.setEnabled(playView.isEnabled());
        }
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        downloadHelper = new BookUnlocker(getActivity(), book);
        actionBar.titleView.setText("书本详情");
        actionBar.titleView.setVisibility(View.VISIBLE);
        actionBar.secondButton.setVisibility(View.VISIBLE);
        actionBar.tabGroup.setVisibility(View.GONE);
        actionBar.firstButton.setText("返回");
        actionBar.firstButton.setOnClickListener(new DetailBackListener(this));
        
        // The favourite action takes over the action bar's second button; it stays disabled until
        // the info loads.
        collectButton = actionBar.secondButton;
        collectButton.setText(isCollected() ? "取消收藏" : "收藏");
        collectButton.setOnClickListener(this);
        collectButton.setEnabled(false);
        
        playView =findView(R.id.play_button);
        playView.setOnClickListener(this);
        playView.setEnabled(false);
        
        continueView = findView(R.id.continue_button);
        continueView.setOnClickListener(this);
        continueView.setEnabled(false);
        
        HistorySource history = App.getInstance().getBookDatabase().findHistory(book.name, SourceType.NetBook);
        // Only the label changes when history exists; continueView works either way, using a fresh
        // record when there is none.
        if (history != null) {
            ((Button)continueView).setText("继续播放");
        }
        
        coverImage = (ImageView) findView(R.id.book_cover);
        
        nameView = (TextView) findView(R.id.book_name);
        nameView.setText(book.name);
        
        infoView = (TextView) findView(R.id.book_info);
        // The initial text comes from the book as passed in; BookInfoTask rewrites it with the
        // fetched count and author.
        infoView.setText("集数:" + book.count + " 播音员:" + (TextUtils.isEmpty(book.authorName) ? "未知" : book.authorName));
        
        categoryView = (TextView) findView(R.id.book_category);
        categoryView.setText("所属分类:未知");
        
        memoView = (TextView) findView(R.id.book_memo);
        memoView.setText("正在获取...");
        
        
        downloadButton = (Button) findView(R.id.download_button);
        downloadButton.setEnabled(false);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        
        relatedList = (LinearLayout) findView(R.id.related_list);
        loadBookInfo();
    }

    /**
     * Adds a row for a related book; tapping it opens that book's detail.
     */
    final void addRelatedBook(Book item) {
        // Called by BookInfoTask once for each related entry, after relatedList has been cleared,
        // so rows from an earlier load do not pile up.
        TextView view = new TextView(getActivity());
        view.setText(item.name + " (集数:" + item.count + ")");
        view.setPadding(8, 8, 8, 8);
        view.setOnClickListener(new RelatedBookClickListener(activity, item));
        relatedList.addView(view);
    }

}
