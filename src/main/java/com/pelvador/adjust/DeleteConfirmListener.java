/*
 * Confirms deleting every unfinished download of one book group: it queries the downloads table
 * for that book's rows not at status 200, deletes each one by id through App, then drops the group
 * from groupList and redraws the list.
 */
package com.pelvador.adjust;

import android.content.DialogInterface;

import com.galritra.download.DownloadInfo;
import com.galritra.download.DownloadManager;
import com.zallenex.listen.App;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DownloadAdapter adapter;
	/**
	 * Index into groupList captured when the dialog was built; it must still point at the same
	 * group when the user confirms.
	 */
	final int position;

	DeleteConfirmListener(DownloadAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String bookname = adapter.owner.groupList.get(position).bookName;
		// 转义单引号，避免书名破坏查询语句
		String escapedName = bookname == null ? null : bookname.replace("'", "''");
        adapter.owner.cursor = DownloadManager.getInstance(adapter.owner.listView.getContext()).query(
                "downloads",
                null, "status <> 200 AND extras = '" + escapedName + "'", null, null, null, null, null);
        adapter.owner.cursor.moveToFirst();
        while (!adapter.owner.cursor.isAfterLast()) {
            DownloadInfo info = new DownloadInfo(adapter.owner.listView.getContext());
            info.updateFromDatabase(adapter.owner.cursor);
            App.getInstance().deleteDownload(info.mId);
            adapter.owner.cursor.moveToNext();
        }
        adapter.owner.cursor.close();
        // The group is removed by object, looked up at the captured position.
        adapter.owner.groupList.remove(adapter.owner.groupList.get(position));
    	adapter.owner.adapter.notifyDataSetChanged();
	}
}
