/*
 * Background task that submits a problem report for one book file and toasts the outcome once the
 * request returns on the UI thread.
 */
package com.zallenex.listen.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixvivel.DeviceUtils;

import java.net.URLEncoder;

final class ReportTask extends AsyncTask {
    int bookId;
    int fileId;
    int type;
    String message;
    final ReportActivity activity;

    public ReportTask(ReportActivity activity, int bookId, int fileId, int type, String message) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.fileId = fileId;
        this.type = type;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Encoding the free text keeps spaces, ampersands and non-ASCII characters from breaking
        // the query string built below.
        String message = URLEncoder.encode(this.message);
        // Success means only that DeviceUtils.requestUrl returned a non-null reply; the reply body
        // is not read.
        return DeviceUtils.requestUrl(this.activity.getApplicationContext(), "http://service.example/json/report.jsp?lid=" + this.bookId + "&fid=" + this.fileId + "&type=" + this.type + "&message=" + message) != null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        if (success) {
            Toast.makeText(this.activity, "感谢您的反馈,我们会尽快处理.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, "提交反馈失败，请稍后重试。", Toast.LENGTH_SHORT).show();
    }
}
