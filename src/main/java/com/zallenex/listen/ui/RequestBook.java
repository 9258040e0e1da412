/*
 * Lets the user request a book by name. A non-empty name starts a RequestBookTask with a JSON
 * payload holding the app version, SDK, OS release, device and the typed name as message. An empty
 * field only shows a toast. The first header button closes the screen.
 */
package com.zallenex.listen.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallenex.listen.R;
import com.zallenex.listen.ui.base.BaseHeadActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBook extends BaseHeadActivity implements View.OnClickListener {
    EditText bookNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.bookrequest, contentFrame);

        actionBar.firstButton.setText("返回");
        actionBar.firstButton.setOnClickListener(this);

        actionBar.titleView.setText("免费求书");
        actionBar.titleView.setVisibility(View.VISIBLE);

        findViewById(R.id.request_book_button).setOnClickListener(this);
        bookNameInput = ((EditText)findViewById(R.id.report_book_text));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.request_book_button) {
            String name = bookNameInput.getText().toString();
            // Only a field with no characters is rejected; a name made of spaces passes this check
            // and is sent.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入书籍名称", Toast.LENGTH_SHORT).show();
            } else {
                RequestBookTask task = new RequestBookTask(this, buildRequestJson());
                // The screen stays open after sending, so repeated taps start repeated tasks.
                task.execute(new Void[0]);
            }
        } else if (v.getId() == actionBar.firstButton.getId()) {
            finish();
        }
    }

    private String buildRequestJson() {
        JSONObject json = new JSONObject();
        String apkVer = getAppVersion();

        try {
            json.put("appVersion", apkVer);
            json.put("sdk", android.os.Build.VERSION.SDK);
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("device", android.os.Build.MODEL + android.os.Build.DEVICE);
            // The field's text is read when the payload is built, which happens after the
            // emptiness check.
            json.put("message", bookNameInput.getText());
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
}
