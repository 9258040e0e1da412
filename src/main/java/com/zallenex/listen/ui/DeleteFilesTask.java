/*
 * Deletes checked books in the background. onPreExecute shows a non-cancelable bar sized to the
 * selection count, doInBackground deletes each checked item's mp3 and reports its name,
 * onProgressUpdate advances the bar, and onPostExecute removes the recorded items and closes the
 * dialog.
 */
package com.zallenex.listen.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zallenex.listen.widget.ListItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DeleteFilesTask extends AsyncTask
{
    final BookListLayout layout;
    ProgressDialog progressDialog;
    List deletedItems;

    DeleteFilesTask(BookListLayout booklistlayout)
    {
        super();
        deletedItems = new ArrayList();
        this.layout = booklistlayout;
    }

    protected final Object doInBackground(Object params[])
    {
        // Indices run from last to first; the loop returns null once the index drops below 0.
        int index = layout.adapter.getCount() - 1;
        do
        {
            if(index < 0)
                return null;
            if(((ListItemData)layout.adapter.getItem(index)).checked)
            {
                ListItemData item = (ListItemData)layout.adapter.getItem(index);
                deletedItems.add(item);
                BookFileInfo fileInfo = (BookFileInfo)item.payload;
                // The name is published before deletion, so with 3 checked items the bar reaches 3
                // of 3. The path is directory plus fileName plus ".mp3", and the delete result is
                // not checked.
                publishProgress(new String[] { fileInfo.fileName });
                (new File(fileInfo.directory, fileInfo.fileName + ".mp3")).delete();
            }
            index--;
        } while(true);
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Items leave the adapter here on the UI thread, after every file has been handled; each
        // removal also triggers the selection recount.
        for(Iterator iterator = deletedItems.iterator(); iterator.hasNext(); layout.adapter.remove(iterator.next())) { }
        progressDialog.dismiss();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(layout.getContext());
        progressDialog.setTitle("删除进度");
        progressDialog.setMessage("删除下载文件...");
        progressDialog.setMax(layout.countSelected());
        progressDialog.setCancelable(false);
        // The horizontal style shows a count bar.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    protected final void onProgressUpdate(Object values[])
    {
        String names[] = (String[])values;
        super.onProgressUpdate(names);
        progressDialog.setMessage("正在删除文件:" + names[0]);
        progressDialog.incrementProgressBy(1);
    }
}
