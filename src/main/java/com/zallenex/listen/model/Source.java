/*
 * Playback state for one book: the current file (fileId, fileName, fileUrl), its section index and
 * position, and an optional playlist of Source entries. moveNext and movePrevious find the current
 * file in the playlist by fileName and copy the neighbouring entry's file fields and index into
 * this object, with position reset to 0. Each returns false when there is no playlist or no
 * neighbour in that direction, leaving the state unchanged.
 */
package com.zallenex.listen.model;

import com.zallenex.listen.net.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class Source implements Serializable {
	public final boolean moveNext() {
		if (playlist != null) {
			final int len = playlist.size();
			// The loop stops before the last entry, so the last file has no next and returns
			// false. If a fileName appears twice, the first occurrence wins.
			for (int i = 0; i < len - 1; i++) {
				if (((Source)playlist.get(i)).fileName.equals(fileName)) {
					final Source source = (Source)playlist.get(i + 1);
					fileId = source.fileId;
					fileName = source.fileName;
					fileUrl = source.fileUrl;
					position = 0;
					index = source.index;
					return true;
				}
			}
			return false;
		}
		Logger.log("moveNext = null");
		return false;
	}

	public final boolean movePrevious() {
		if (this.playlist != null) {
			final int len = playlist.size();
			// Starting at 1 means the first entry never matches, so moving back from it returns
			// false.
			for (int i = 1; i < len; i++) {
				if (((Source)playlist.get(i)).fileName.equals(fileName)) {
					final Source source = (Source)playlist.get(i - 1);
					fileId = source.fileId;
					fileName = source.fileName;
					fileUrl = source.fileUrl;
					position = 0;
					index = source.index;
					return true;
				}
			}
			return false;
		}
		Logger.log("moveNext = null");
		return false;
	}

	public Source() {
		this.position = 0;
		this.duration = -1;
		this.price = 0;
		this.playlist = null;
	}

	public int bookId;
	public String bookName;

	public String largeName;

	public int sectionCount;
	public int fileId;
	public String fileName;

	public String fileUrl;

	public SourceType sourceType;

	public int duration;
	public int index;
	public int position;

	public int price;

	public ArrayList playlist;

	public final int getIndex() {
		return index;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "Source [bookId=" + bookId + ", bookName=" + bookName
				+ ", largeName=" + largeName + ", sectionCount="
				+ sectionCount + ", fileId=" + fileId + ", fileName="
				+ fileName + ", fileUrl=" + fileUrl + ", posation=" + position
				+ ", type=" + sourceType + ", duration=" + duration
				+ ", index=" + index + ", price=" + price + "]";
	}

}
