/*
 * Receives backup and restore results on the handler's thread, closes the settings screen's
 * progress dialog and reports the outcome as a toast.
 */
package com.zallenex.listen.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BackupHandler extends Handler {
    final SetActivity activity;

    BackupHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 0 is handled, and only while the progress dialog is still up; a result that
        // arrives after the dialog has closed is dropped without any toast.
        if (msg.what == 0 && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
            // arg1 0 reports a backup, 1 a restore, 2 a failed backup, 3 a failed restore; other
            // values close silently.
            if (msg.arg1 == 0) {
                Toast.makeText(this.activity, "已备份到/sd/Listen_beifen.DB", Toast.LENGTH_SHORT).show();
            }
            if (msg.arg1 == 1) {
                Toast.makeText(this.activity, "数据恢复成功！", Toast.LENGTH_SHORT).show();
            }
            if (msg.arg1 == 2) {
                Toast.makeText(this.activity, "备份失败!", Toast.LENGTH_SHORT).show();
            }
            if (msg.arg1 == 3) {
                Toast.makeText(this.activity, "恢复失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
