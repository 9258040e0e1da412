/*
 * Limits how many downloads run at once. New downloads wait in an insertion-ordered pending map
 * and move to the active map, with their thread started, while the active count is below the
 * limit. Every method locks the same instance. Each enqueue, finish or limit change runs another
 * fill pass, so a slot freed by a finished download goes to the oldest waiting one.
 */
package com.galritra.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

class DownloadQueue {
    private static final DownloadQueue instance = new DownloadQueue();
    /**
     * Insertion order makes pending downloads start first in, first out.
     */
    private final LinkedHashMap<Long, DownloadInfo> pending;
    private final HashMap<Long, DownloadInfo> active; 
    private int maxActive;

    public static final DownloadQueue getInstance() {
        return instance;
    }

    public DownloadQueue() {
        this.pending = new LinkedHashMap<Long, DownloadInfo>();
        this.active = new HashMap<Long, DownloadInfo>(); 
        this.maxActive = 5;
    }

    /**
     * Ids are gathered first and removed from the pending map only after the loop, because
     * changing the map while its key iterator is open would fail. Example: with a limit of 5, 4
     * active and 3 pending, only the oldest pending download starts.
     */
    private synchronized void startPending() {
        Iterator<Long> idsIterator = this.pending.keySet().iterator();

        ArrayList<Long> removeList = new ArrayList<Long>(); 
        while ((this.active.size() < this.maxActive) && (idsIterator.hasNext())) {
            Long id = idsIterator.next();
            this.pending.get(id).startDownloadThread(); 
            removeList.add(id); 
            this.active.put(id, this.pending.get(id)); 
            LogUtil.i(DownloadQueue.class, "started download for : " + id);
        }
        
        idsIterator = removeList.iterator();
        while (idsIterator.hasNext()) {
            Long id = idsIterator.next();
            this.pending.remove(id); 
        }
    }

    /**
     * Lowering the limit stops nothing that is already running; it only holds back later starts
     * until the active count falls below it.
     */
    final synchronized void setMaxConcurrent(int maxActive) {
        this.maxActive = maxActive;
        startPending();
    }

    final synchronized void enqueue(DownloadInfo download) {
        // An id that is pending or already running is ignored, so one download never runs twice.
        if (!contains(download.mId)) {
            LogUtil.i(DownloadQueue.class, 
                    "enqueued download. id: " + download.mId + ", uri: " + download.mUri);
            this.pending.put(download.mId, download);
            startPending();
        }
    }

    final synchronized boolean contains(long downloadId) {
        return (this.pending.containsKey(downloadId)) || 
                (this.active.containsKey(downloadId));
    }

    public final synchronized int getTotalCount() {
        return this.pending.size() + this.active.size();
    }

    final synchronized void onDownloadFinished(long downloadId) {
        this.active.remove(downloadId); 
        startPending(); 
    }

    final synchronized boolean isActive(long downloadId) {
        return this.active.containsKey(downloadId);
    }

    final synchronized boolean isPending(long downloadId) {
        return this.pending.containsKey(downloadId);
    }
}
