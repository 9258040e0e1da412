/*
 * Turns the update check result into a response on the settings screen: the update dialog for 0,
 * and a toast for 1, 2 and 3.
 */
package com.zallenex.listen.ui;


import com.ixvivel.AccountManager;
import com.ixvivel.UpdateCallback;

final class UpdateCheckCallback implements UpdateCallback {
    final SetActivity activity;

    UpdateCheckCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result) {
        // 1 reports no new version, 2 a network failure and 3 a failed check; any other code does
        // nothing.
        switch (result) {
            case 0:
                AccountManager.getInstance(this.activity.hostActivity).showUpdateDialog(this.activity.hostActivity);
                return;
            case 1:
                this.activity.showToast("没有新版本");
                return;
            case 2:
                this.activity.showToast("连接网络失败,请重试");
                return;
            case 3:
                this.activity.showToast("检测更新失败");
                return;
            default:
                return;
        }
    }
}
