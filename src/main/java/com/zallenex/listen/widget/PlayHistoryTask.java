/*
 * Resumes a saved listening record once PlayListView has loaded its chapters. It runs as the
 * view's pending task from onDataLoaded and builds a Source from the book info and the saved
 * record. It then rebuilds the whole playlist from the adapter's rows and sends it to PlayService.
 * The record's chapter is found by list index when it has no file name, and by file name
 * otherwise. Afterwards it selects that row and clears playRecord, so a later retry no longer
 * reloads history.
 */
package com.zallenex.listen.widget;

import android.text.TextUtils;

import com.zallenex.listen.model.BookInfo;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;
import com.zallenex.listen.service.PlayService;

import java.util.ArrayList;

final class PlayHistoryTask implements Runnable {
    final PlayListView owner;

    PlayHistoryTask(PlayListView listView) {
        super();
        this.owner = listView;
    }

    public final void run() {
        Logger.debug("playHistory:" + this.owner.playRecord.toString());
        Source source = new Source();
        source.bookId = this.owner.listenInfo.id;
        source.bookName = this.owner.listenInfo.name;
        source.largeName = this.owner.listenInfo.largeName;
        source.sectionCount = this.owner.listenInfo.count;
        source.fileId = this.owner.playRecord.fileId;
        source.fileName = this.owner.playRecord.fileName;
        source.fileUrl = this.owner.playRecord.fileUrl;
        source.position = this.owner.playRecord.position;
        source.sourceType = SourceType.NetBook;
        source.index = this.owner.playRecord.index;
        source.price = this.owner.listenInfo.price;
        source.playlist = new ArrayList();
        // With no file name the saved index is used, and the file fields come from the row at that
        // index. If the index is outside the loaded rows, the record's own file fields stay.
        if (TextUtils.isEmpty(this.owner.playRecord.fileName)) {
            int count = this.owner.adapter.getCount();

            for (int i = 0; i < count; i++) {
                Source entry = new Source();
                BookInfo fileInfo = ((ListItem)this.owner.adapter
                        .getItem(i)).fileInfo;
                entry.fileId = fileInfo.fileId;
                entry.fileName = fileInfo.fileName;
                entry.fileUrl = fileInfo.fileUrl;
                entry.index = i;
                source.playlist.add(entry);

                if (i == this.owner.playRecord.index) {
                    source.fileId = fileInfo.fileId;
                    source.fileName = fileInfo.fileName;
                    source.fileUrl = fileInfo.fileUrl;
                }
            }
        } else {
            int count = this.owner.adapter.getCount();

            for (int i = 0; i < count; i++) {
                Source entry = new Source();
                BookInfo fileInfo = ((ListItem)this.owner.adapter
                        .getItem(i)).fileInfo;
                entry.fileId = fileInfo.fileId;
                entry.fileName = fileInfo.fileName;
                entry.fileUrl = fileInfo.fileUrl;
                entry.index = i;
                source.playlist.add(entry);
                // A matching name also updates the index, so the record follows its chapter even
                // if the chapter's position changed. With duplicate names, the last match wins.
                if (this.owner.playRecord.fileName.equals(fileInfo.fileName)) {
                    source.index = i;
                    source.fileId = fileInfo.fileId;
                    source.fileUrl = fileInfo.fileUrl;
                }
            }
        }
        
        PlayService.sendPlay(this.owner.getContext(), source);
        // Selection uses source.index, which is the matched row or, when nothing matched, the
        // saved index.
        this.owner.listView.setSelection(source.index);
        // Cleared last so that retry falls back to a normal reload.
        this.owner.playRecord = null;
    }
}
