/*
 * Handles a finished chapter fetch on the handler's thread by reacting to FetchThread's code. Code
 * 1 queues every fetched chapter with App.startDownload unless the user cancelled, 2 reports that
 * nothing is left to add, and 3 reports failure; each code clears loading.
 */
package com.pelvador.adjust;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zallenex.listen.App;
import com.zallenex.listen.widget.ListItem;

final class ResultHandler extends Handler {
	final BookUnlocker owner;

	ResultHandler(BookUnlocker unlocker) {
		super();
		owner = unlocker;
	}

	public final void handleMessage(Message message) {
		if(message.what == 1) {
			owner.loading = false;
			// A cancel has already dismissed the progress dialog, so when cancelled nothing is
			// queued or dismissed here.
			if(!owner.cancelled) {
				for (int i = 0; i < owner.chapters.size(); i++) {
					App.getInstance().startDownload(
							((ListItem) owner.chapters.get(i)).fileInfo);
				}
				owner.progressDialog.dismiss();
				Toast.makeText(owner.context, "已添加，请到本地文件-下载中查看", Toast.LENGTH_SHORT).show();
			}
		} else if(message.what == 2) {
			owner.loading = false;
			Toast.makeText(owner.context, "已经下载管理中", Toast.LENGTH_SHORT).show();
			owner.progressDialog.dismiss();
		} else if(message.what == 3) {
			owner.loading = false;
			Toast.makeText(owner.context, "获取数据失败", Toast.LENGTH_SHORT).show();
			owner.progressDialog.dismiss();
		}
	}
}
