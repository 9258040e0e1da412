/*
 * Shows one book's chapter list above a playback control panel. Batch download, and chapters from
 * index 10 on of a priced book, are gated behind a points balance and per-book purchase flags.
 * restoreState builds the Book and its PlayListView from the launching Intent or from saved state,
 * and onCreate places that list between the ad area and the panel. While resumed, the activity is
 * registered with App as play controller and passes PlaybackCallback events on to the panel and
 * the list. Batch download and purchase flags live in the book_list shared preferences, which this
 * class and DownloadAllCallback write.
 */
package com.zallenex.listen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallenex.listen.AdFreeController;
import com.zallenex.listen.App;
import com.zallenex.listen.AppSettings;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.service.PlayService;
import com.zallenex.listen.service.PlaybackCallback;
import com.zallenex.listen.widget.ListItem;
import com.zallenex.listen.widget.PlayListView;
import com.zallenex.listen.widget.PlayerControlPanel;
import com.ixvivel.AccountManager;
import com.ixvivel.DeviceUtils;
import com.ixvivel.PointsManager;
import com.pelvador.a.PrefStore;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayActivity extends BaseDownloadActivity implements PlaybackCallback
{
    AppSettings settings;
    /**
     * Launch action from the "action" extra: 0 carries a Book and 1 to 3 carry a Source.
     * restoreState resets it to 0 once it has been used.
     */
    int mode;
    /**
     * Set by restoreState before onCreate reads book.count for the chapter hint.
     */
    Book book;
    /**
     * Last known points balance. Negative values are shown as unknown in the dialogs, and
     * DownloadAllCallback overwrites it after spending.
     */
    int points;
    PlayListView chapterList;
    PlayerControlPanel playerWidget;

    EditText chapterInput;

    // 开启批量下载所需的积分
    int pointsRequired = 5;
    boolean pendingFlag = false;
    private View.OnClickListener itemClickListener = new TimerRadioClickListener(this);
    EditText unusedInput = null;

    PrefStore preferences = null;

    /**
     * Shown by SleepClickListener, but only while PlayService is active.
     */
    SleepTimerDialog sleepDialog;

    /**
     * Action 0 lets restoreState take the Book straight from the "obj" extra.
     */
    public static void launchWithBook(Context ctx, Book book) {
        Intent intent = new Intent(ctx, PlayActivity.class);
        intent.putExtra("action", 0);
        intent.putExtra("obj", book);
        ctx.startActivity(intent);
    }

    /**
     * Action 2 passes a Source; restoreState builds a Book from it and also loads the list's
     * history from that Source.
     */
    public static void launchWithDownload(Context ctx, Source item) {
        Intent intent = new Intent(ctx, PlayActivity.class);
        intent.putExtra("action", 2);
        intent.putExtra("obj", item);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PrefStore(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        settings = App.getInstance().getSettings();

        // Saved state takes precedence over the launching Intent. Either way restoreState must run
        // before the views below, because it creates both book and chapterList.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(getIntent().getExtras());
        }

        sleepDialog = new SleepTimerDialog(this, this);

        // Every view stacks vertically in one container: the ad holder, the inflated play layout,
        // the chapter list and the control panel.
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        contentFrame.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        // ad
        RelativeLayout layout = new RelativeLayout(this);
        // The ad holder uses R.layout.ad_layout as its view id, which is the same id passed to
        // AdFreeController.create just below.
        layout.setId(R.layout.ad_layout);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        AdFreeController.create(this, R.layout.ad_layout);

        View.inflate(this, R.layout.play, container);
        actionBar.tabGroup.setVisibility(View.GONE);
        actionBar.titleView.setText("播放列表");
        actionBar.titleView.setVisibility(View.GONE);

        actionBar.firstButton.setText("返回");
        actionBar.firstButton.setVisibility(View.VISIBLE);
        actionBar.firstButton.setOnClickListener(new BackClickListener(this));

        actionBar.secondButton.setText("睡眠模式");
        actionBar.secondButton.setVisibility(View.VISIBLE);
        actionBar.secondButton.setOnClickListener(new SleepClickListener(this));

        actionBar.thirdButton.setText("批量下载");
        actionBar.thirdButton.setVisibility(View.VISIBLE);
        actionBar.thirdButton.setOnClickListener(new BatchDownloadClickListener(this));

        // -----------------------输入章节号码
        chapterInput = ((EditText)findViewById(R.id.input_chapter));
        // The hint shows the valid range; a book with 120 chapters, for example, gives 1~120.
        chapterInput.setHint("请输入要跳转的章节数目1~" + book.count);
        findViewById(R.id.btn_go_chapter).setOnClickListener(new ChapterJumpClickListener(this));

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // chapterList comes from restoreState, so it already exists when it is attached here.
        container.addView(chapterList, lp1);

        // -------------------------------播放面板
        View playControllerWidget = View.inflate(this, R.layout.play_control, null);
        playerWidget = new PlayerControlPanel(this, playControllerWidget);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(playerWidget.rootView, panelParams);

        // The network type prompt appears only on Wi-Fi, and only while getUserNetType returns -1.
        if (DeviceUtils.isWifiConnected(this) && settings.getUserNetType() == -1) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("提示");
            ab.setMessage("检测到您正在使用wifi连接，为了让您有更好的听书体验，请设置一下您的网络类型！");

            ab.setPositiveButton("设置", new NetworkTypePromptListener(this));
            ab.setNegativeButton("取消", null);
            ab.show();
        }

        chapterList.setCallback(new ListItemListener(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Whatever layout id is passed in is ignored, and R.layout.base is always used.
        super.setContentView(R.layout.base);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has restored the state already and shows its chapter list; a second restore
        // would put a list that is not on screen in its place.
        if (chapterList == null)
            restoreState(savedInstanceState);
    }

    /**
     * Modes 1 to 3 read the Source from the current Intent and copy its book id, name, section
     * count, large name and price into a new Book. Mode 2 also loads the list history, and mode 3
     * opens the purchase dialog straight away.
     */
    private void restoreState(Bundle bundle) {
        mode = bundle.getInt("action");

        if (mode == 0) {
            Serializable ser = bundle.getSerializable("obj");
            // In mode 0 a missing "obj" leaves book unchanged, and the list is built from whatever
            // value it already holds.
            if (ser != null) {
                book = (Book)ser;
            }
            chapterList = new PlayListView(this, book);
        } else if (1 == mode) {
            Source source = (Source)getIntent().getSerializableExtra("obj");
            book = new Book();
            book.id = source.bookId;
            book.name = source.bookName;
            book.count = source.sectionCount;
            book.largeName = source.largeName;
            book.price = source.price;

            chapterList = new PlayListView(this, book);
        } else if (2 == mode) {
            Source source = (Source)getIntent().getSerializableExtra("obj");
            book = new Book();
            book.id = source.bookId;
            book.name = source.bookName;
            book.count = source.sectionCount;
            book.largeName = source.largeName;
            book.price = source.price;

            chapterList = new PlayListView(this, book);
            chapterList.loadHistory(source);
        } else if (3 == mode) {
            Source source = (Source)getIntent().getSerializableExtra("obj");
            book = new Book();
            book.id = source.bookId;
            book.name = source.bookName;
            book.count = source.sectionCount;
            book.largeName = source.largeName;
            book.price = source.price;

            chapterList = new PlayListView(this, book);
            showPurchaseDialog(book.id);
        }

        // Resetting to 0 makes onSaveInstanceState store action 0 together with the Book, so a
        // recreated activity restores from that Book rather than from a Source.
        mode = 0;

        Logger.info(PlayActivity.class, "Action:" + mode + book.toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(PlayActivity.class, "onNewIntent");

        super.onNewIntent(intent);

        // A missing action extra counts as 1.
        int action = intent.getIntExtra("action", 1);
        
        if (1 == action) {
            Source source = (Source)intent.getSerializableExtra("obj");
            final Book newBook = new Book();
            newBook.id = source.bookId;
            newBook.name = source.bookName;
            newBook.count = source.sectionCount;
            newBook.largeName = source.largeName;
            newBook.price = source.price;

            // Action 1 for the book already on screen leaves this screen unchanged.
            if (book.id == newBook.id) {
                return;
            }
        } else if (3 == action) {
            Source source = (Source)intent.getSerializableExtra("obj");
            final Book newBook = new Book();
            newBook.id = source.bookId;
            newBook.name = source.bookName;
            newBook.count = source.sectionCount;
            newBook.largeName = source.largeName;
            newBook.price = source.price;

            // Action 3 for the same book only reopens the purchase dialog.
            if (book.id == newBook.id) {
                showPurchaseDialog(newBook.id);
                return;
            }
        }

        // Every other case, including actions 0 and 2 and a different book, finishes this instance
        // and starts a fresh one with the incoming Intent.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("action", mode);
        outState.putSerializable("obj", book);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters as play controller whenever the screen is not in the foreground, and calls
        // the panel's static releaseResources.
        App.getInstance().setPlayController(null);
        PlayerControlPanel.releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume and requests the points balance again.
        App.getInstance().setPlayController(this);

        loadPoints();
    }

    @Override
    public void onRefresh() {
        chapterList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onBufferProgress(final Source item, final int percent) {
        playerWidget.onBufferProgress(item, percent);
    }

    @Override
    public final void onStateChanged(final int state) {
        playerWidget.onStateChanged(state);
        // The list adapter is notified as well, so its rows redraw after the state change.
        chapterList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onPositionChanged(final Source item, final int position) {
        playerWidget.onPositionChanged(item, position);
    }

    final void loadPoints() {
        // The balance is not returned here; the query hands its result to PlayStatusCallback.
        PointsManager pm = PointsManager.getInstance(this);
        // 调用它得到金币数。
        pm.queryPoints(new com.zallenex.listen.ui.PlayStatusCallback(this));
    }

    // 选择网络类型的对话框
    final void showNetworkTypeDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("网络设置");
        // The stored user net type preselects its entry, and -1 preselects none.
        ab.setSingleChoiceItems(R.array.user_net_type_array, settings.getUserNetType(), new ChoiceDialogListener(this));
        ab.show();
    }

    // 未开启批量下载时先提示用积分开启
    final void showBatchDownloadDialog() {
        // download_all is written by DownloadAllCallback once points have been spent. When it is
        // set, a priced and unpurchased book still gets the purchase dialog, and any other book
        // opens the download screen.
        if (!getSharedPreferences("book_list", Context.MODE_PRIVATE).getBoolean("download_all", false)) {
            loadPoints();

            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("开启批量下载");
            StringBuilder sb = new StringBuilder("开启批量下载功能需");
            sb.append(pointsRequired);
            sb.append("积分！\n免费下载安装推荐软件即可获得积分，所以推荐软件均为免费实用软件，请放心下载安装！\n");
            sb.append("您的当前积分：");
            // Negative points are shown as unknown rather than as a number.
            if (points < 0) {
                sb.append("未知");
            } else {
                sb.append(points);
            }
            ab.setMessage(sb.toString());
            // The enable button hands off to DownloadAllClickListener, which checks the balance
            // against pointsRequired.
            ab.setPositiveButton("开启", new DownloadAllClickListener(this));
            ab.setNeutralButton("免费获积分", new DownloadPromptListener(this));
            ab.setNegativeButton("关闭", null);
            ab.show();
        } else if (!isBookPurchased(book.id) && book.price > 0) {
            showPurchaseDialog(book.id);
        } else {
            DownloadSourceFileActivity.start(this, book);
        }
    }

    /**
     * Asks to buy the whole book for book.price points. bookId is passed on to
     * PointsExchangeListener for the enable button.
     */
    final void showPurchaseDialog(final int bookId) {
        loadPoints();

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("提示");
        StringBuilder sb = new StringBuilder();
        sb.append("收听该书所有章节需要").append(book.price).append("积分购买！\n");
        sb.append("免费下载安装推荐软件即可获得积分，所有推荐软件均为免费实用软件，请放心下载！\n");
        sb.append("您的当前积分：");
        if (points < 0) {
            sb.append("未知");
        } else {
            sb.append(points);
        }
        ab.setMessage(sb.toString());
        ab.setPositiveButton("开启", new com.zallenex.listen.ui.PointsExchangeListener(this, bookId));
        ab.setNeutralButton("免费获积分", new com.zallenex.listen.ui.InstallPromptListener(this));
        ab.setNegativeButton("关闭", null);
        ab.show();
    }

    public final void showChapterDownloadDialog(BookInfo bookFile) {
        // A priced, unpurchased book allows chapters below index 10 without purchase. For a
        // 20-point book, index 9 goes to the confirm dialog and index 10 opens the purchase
        // dialog.
        if (!isBookPurchased(bookFile.bookId) && bookFile.index >= 10 && book.price > 0) {
            showPurchaseDialog(bookFile.bookId);
        } else {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("提示");
            ab.setMessage(bookFile.fileName + "\n共" + bookFile.fileSize + ",确定下载？");
            ab.setNegativeButton("取消", null);
            ab.setPositiveButton("确定", new com.zallenex.listen.ui.ConfirmBookListener(this, bookFile));
            ab.show();
        }
    }

    public final boolean isBookPurchased(int bookId) {
        SharedPreferences sp = getSharedPreferences("book_list", Context.MODE_PRIVATE);
        // With no key_<id> flag stored, the result is the inverse of isChargeEnabled, so every
        // book counts as purchased while charging is off.
        return sp.getBoolean("key_" + bookId, !AccountManager.getInstance(this).isChargeEnabled());
    }

    public final void markPurchased(int bookId) {
        SharedPreferences sp = getSharedPreferences("book_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("key_" + bookId, true);
        // commit writes synchronously, so an isBookPurchased call made right after already sees
        // the flag.
        ed.commit();
        showToast("购买成功！");
    }

    /**
     * Builds a NetBook Source for the chapter at this list position, starting from position 0 and
     * carrying the book's price and count. Its playlist holds every list row, and the whole Source
     * goes to PlayService.sendPlay. It applies the same index-10 purchase gate as
     * showChapterDownloadDialog.
     */
    public final void downloadFrom(int position) {
        ListItem item = (ListItem)chapterList.getAdapter().getItem(position);
        BookInfo bookFile = item.fileInfo;
        if (!isBookPurchased(bookFile.bookId) && bookFile.index >= 10 && book.price > 0) {
            showPurchaseDialog(bookFile.bookId);
        } else {
            final Source codec = new Source();
            codec.bookId = bookFile.bookId;
            codec.bookName = bookFile.bookName;
            codec.largeName = bookFile.largeName;
            codec.sectionCount = book.count;
            codec.fileId = bookFile.fileId;
            codec.fileName = bookFile.fileName;
            codec.fileUrl = bookFile.fileUrl;
            codec.position = 0;
            codec.sourceType = SourceType.NetBook;
            codec.index = bookFile.index;
            codec.playlist = new ArrayList<Source>();
            // 添加价格
            codec.price = book.price;
            // Playlist entries take their index from the adapter position, so the third row gets
            // 2, while the chosen chapter keeps bookFile.index.
            for (int i = 0, len = chapterList.getAdapter().getCount(); i < len; ++i) {
                Source item1 = new Source();
                BookInfo bookFile1 = ((ListItem)chapterList.getAdapter().getItem(i)).fileInfo;
                item1.fileId = bookFile1.fileId;
                item1.fileName = bookFile1.fileName;
                item1.fileUrl = bookFile1.fileUrl;
                item1.index = i;
                codec.playlist.add(item1);
            }
            PlayService.sendPlay(getApplicationContext(), codec);
        }
    }

    /**
     * Builds a new BookInfo from this activity's book id and name plus the row's file id, name,
     * count and URL. ReportActivity reads bookId, fileId, fileUrl, bookName and fileName from it.
     */
    public final void openReport(int position) {
        ListItem item = (ListItem)chapterList.getAdapter().getItem(position);
        BookInfo fileInfo = new BookInfo();

        fileInfo.bookId = book.id;
        fileInfo.bookName = book.name;

        fileInfo.fileId = item.fileInfo.fileId;
        fileInfo.fileName = item.fileInfo.fileName;
        fileInfo.count = item.fileInfo.count;
        fileInfo.fileUrl = item.fileInfo.fileUrl;

        ReportActivity.launch(this, fileInfo);
    }
}
