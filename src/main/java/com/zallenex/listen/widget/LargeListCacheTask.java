/*
 * Background task that refreshes the locally cached top-level category list. It downloads the list
 * JSON and checks that it parses through LargeListView.parseLargeList. Only then does it write the
 * raw text to the app-private file largelist.json, which LargeListView reads first on its next
 * load. The Boolean result is true only when that write finished.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.zallenex.listen.net.Logger;
import com.zallenex.listen.net.NetUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

class LargeListCacheTask extends AsyncTask {

    final LargeListView    owner;

    LargeListCacheTask(LargeListView listView) {
        super();
        this.owner = listView;
    }

    /**
     * Returns false when the request gives no entity or the text does not parse into a list. Parse
     * and IO exceptions while reading or writing are caught here and also leave the result false.
     */
    private Boolean fetchLargeList() {
        Boolean online = Boolean.valueOf(false);
        Logger.info("MAIN_LIST:http://api.example/json/listen/large_list.jsp");
        String content;
        HttpEntity entity = NetUtils.httpGet(owner.getContext(),
                "http://api.example/json/listen/large_list.jsp");
        if (entity == null) {
            online = Boolean.valueOf(false);
        } else {
            try {
                content = EntityUtils.toString(entity);
                List result = LargeListView.parseLargeList(content);
                // Only content that parses into a list is written, so a bad response does not
                // replace the cached file.
                if (result == null) {
                    online = Boolean.valueOf(false);
                } else {
                    // MODE_PRIVATE replaces any earlier file of this name with the new content.
                    BufferedWriter bufferedwriter = new BufferedWriter(
                            new OutputStreamWriter(owner
                                    .getContext().openFileOutput(
                                            "largelist.json", Context.MODE_PRIVATE)));
                    bufferedwriter.write(content);
                    bufferedwriter.flush();
                    bufferedwriter.close();
                    online = Boolean.valueOf(true);
                }
            } catch (ParseException pex) {
                Logger.error(LargeListCacheTask.class, pex.getMessage());
                pex.printStackTrace();
            } catch (IOException iex) {
                iex.printStackTrace();
            }
        }

        return online;
    }

    /**
     * Runs on the AsyncTask worker thread once execute() is called, so the network request and
     * file write stay off the UI thread.
     */
    protected Object doInBackground(Object params[]) {
        return fetchLargeList();
    }    
}
