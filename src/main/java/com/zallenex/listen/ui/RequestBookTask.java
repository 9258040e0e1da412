/*
 * Background task that sends a request for a missing book as a type 10 report carrying the user's
 * text, then confirms with a dialog or toasts a failure.
 */
package com.zallenex.listen.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zallenex.listen.net.NetUtils;

import java.net.URLEncoder;

final class RequestBookTask extends AsyncTask {
    String message;
    final RequestBook activity;

    public RequestBookTask(RequestBook activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The message is URL-encoded so that its characters cannot split the query; any non-null
        // reply from NetUtils.httpGet counts as success.
        return NetUtils.httpGet(this.activity.getApplicationContext(), "http://service.example/json/report.jsp?type=10&message=" + URLEncoder.encode(this.message)) != null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        if (success) {
            // A screen left (or turned) before the reply has no window left for the dialog.
            if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("提交");
            builder.setMessage("提交成功，请过几天后再搜索该书！");
            // A null listener means OK just closes the dialog.
            builder.setPositiveButton("确定", null);
            builder.show();
            return;
        }
        Toast.makeText(this.activity, "提交失败，请稍后重试。", Toast.LENGTH_SHORT).show();
    }
}
