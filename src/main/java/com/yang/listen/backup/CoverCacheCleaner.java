/*
 * Measures and prunes the cover image folder on external storage. cleanUnusedCovers fills
 * coverItems with the history entries plus one entry per favourite book. It then deletes every
 * file whose path does not match a cover path built from one of those book names, and removes
 * folders left empty. getCoverCacheSize sums file sizes recursively and reports 0 if the walk
 * throws. isCoverFile reads coverItems, so cleanUnusedCovers must set it first.
 */
package com.yang.listen.backup;

import lib.image.cache.FileNameGenerator;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zallenex.listen.App;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class CoverCacheCleaner {
	private Context context;
	 List coverItems;

	public CoverCacheCleaner(Context context) {
		this.context = context;
	}

	private static long directorySize(File file) {
		long len = 0L;
		int i = 0;
		// listFiles returns null for a missing or unreadable folder, which throws here;
		// getCoverCacheSize catches that and reports 0.
		for (File files[] = file.listFiles(); i < files.length; i++)
			if (files[i].isDirectory())
				len = len + directorySize(files[i]);
			else
				len = len + files[i].length();

		Log.d("缓存图片", len + "len");
		return len;
	}

	private void deleteRecursive(String path) {
		if (TextUtils.isEmpty(path))
			return;
		File file = new File(path);
		// Entries matching a kept cover are skipped, so a folder holding one stays non-empty and
		// survives the check below.
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++)
				if (!isCoverFile(files[i].getAbsolutePath()))
					deleteRecursive(files[i].getAbsolutePath());
		}
		// A folder is deleted only once it has no entries left, and this includes the cover folder
		// itself.
		if (!file.isDirectory()) {
			file.delete();
		} else if (file.listFiles().length == 0)
			file.delete();
	}

	public static long getCoverCacheSize() {
		String coverCacheFolder = Environment.getExternalStorageDirectory() + "/listen/.cover";
		File cacheDir = new File(coverCacheFolder);
		long coverCacheSize = 0L;
		try {
			coverCacheSize = directorySize(cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coverCacheSize;
	}

	private boolean isCoverFile(String path) {
		  boolean found=false;
	 
		  for( Iterator iterator = coverItems.iterator(); iterator.hasNext();){
		   com.zallenex.listen.model.HistorySource hs=(com.zallenex.listen.model.HistorySource)iterator.next();
		  String name=hs.bookName;
		   // A kept cover's path is the cover folder, then the generated name of the book's saved
		   // name, then ".jpg". The match is exact string equality with the absolute path.
		   String coverPath=Environment.getExternalStorageDirectory() + "/listen/.cover/" + FileNameGenerator.generate(App.getInstance().getSavedName(hs.bookName)) + ".jpg";
		   Log.d("我的清除", "&&" + coverPath + "*****************************");
		   Log.d("我的图片清除", "&&" + path + "*****************************");
		   if (coverPath.equals(path))
			   found=true;
		  
		  }
			return found;
	}

	public final void cleanUnusedCovers() {
		String coverCacheFolder = Environment.getExternalStorageDirectory() + "/listen/.cover";
		// Favourites are appended to the list returned by getHistoryList, so that list must
		// support add.
		coverItems = App.getInstance().getBookDatabase().getHistoryList();
		// Favourites keep their covers as well as the books in the history.
		for (Object book : App.getInstance().getBookDatabase().getFavourList()) {
			com.zallenex.listen.model.HistorySource hs = new com.zallenex.listen.model.HistorySource();
			hs.bookName = ((com.zallenex.listen.model.Book) book).name;
			coverItems.add(hs);
		}
		deleteRecursive(coverCacheFolder);
	}
}
