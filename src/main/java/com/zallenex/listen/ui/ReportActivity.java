/*
 * Collects an error report for one chapter, passed as a BookInfo in the "data" extra, and shows
 * its book and chapter names next to a set of reason choices. On submit it derives a reason code
 * from the checked radio button and builds a JSON payload. The payload holds the app version, SDK,
 * OS release, device, message, network type and file URL. It then starts a ReportTask with the
 * book and file ids and closes at once, without waiting for the task.
 */
package com.zallenex.listen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallenex.listen.AppSettings;
import com.zallenex.listen.R;
import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.net.NetUtils;
import com.zallenex.listen.ui.base.BaseHeadActivity;
import com.ixvivel.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseHeadActivity implements View.OnClickListener {
    AppSettings settings;

    BookInfo chapter;

    EditText messageInput;

    TextView bookNameView;

    TextView chapterNameView;

    RadioGroup reasonGroup;

    int selectedReason = 0;

    public static void launch(Context ctx, BookInfo fileInfo) {
        Intent intent = new Intent(ctx, ReportActivity.class);
        intent.putExtra("data", fileInfo);
        ctx.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppSettings(this);

        View.inflate(this, R.layout.report, contentFrame);
        chapter = (BookInfo)getIntent().getSerializableExtra("data");

        // Without data the activity finishes, and the else branch keeps the button setup and label
        // lookups away from a null chapter.
        if (chapter == null) {
            finish();
        } else {
            actionBar.firstButton.setText("取消");
            actionBar.firstButton.setOnClickListener(this);

            actionBar.thirdButton.setText("提交");
            actionBar.thirdButton.setOnClickListener(this);
            actionBar.thirdButton.setVisibility(View.VISIBLE);

            actionBar.titleView.setText("错误反馈");
            actionBar.titleView.setVisibility(View.VISIBLE);

            messageInput = ((EditText)findViewById(R.id.report_datail));
            bookNameView = ((TextView)findViewById(R.id.report_book_text));
            chapterNameView = ((TextView)findViewById(R.id.report_book_chapter));

            bookNameView.setText("书籍名:" + chapter.bookName);
            chapterNameView.setText("章节名:" + chapter.fileName);

            reasonGroup = ((RadioGroup)findViewById(R.id.report_radioGroup));
        }
    }

    private String buildReportJson() {
        JSONObject json = new JSONObject();
        String apkVer = getAppVersion();

        try {
            json.put("appVersion", apkVer);
            json.put("sdk", android.os.Build.VERSION.SDK);
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("device", android.os.Build.MODEL + android.os.Build.DEVICE);
            json.put("message", messageInput.getText());
            // On Wi-Fi the user's chosen net type is sent; otherwise the operator type from
            // NetUtils is sent.
            if (DeviceUtils.isWifiConnected(this)) {
                json.put("userNet", settings.getUserNetType());
            } else {
                json.put("userNet", NetUtils.getOperatorType(this));
            }
            json.put("url", chapter.fileUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private String getAppVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo packInfo;
        String apkVer = "";

        try {
            packInfo = pm.getPackageInfo(getPackageName(), 0);
            apkVer = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkVer;
    }

    @Override public void onClick(View v) {
        if (v.getId() == actionBar.thirdButton.getId()) {
            // The reason code is the checked button's id minus R.id.brokenly, so that button gives
            // 0 and each other button gives its id offset from it.
            selectedReason = reasonGroup.getCheckedRadioButtonId() - R.id.brokenly;

            ReportTask task = new ReportTask(this, chapter.bookId, chapter.fileId, selectedReason, buildReportJson());
            task.execute(new Void[0]);
            // finish runs right after execute, so the task carries on after this screen closes.
            finish();
        } else if (v.getId() == actionBar.firstButton.getId()) {
            finish();
        }
    }
}
