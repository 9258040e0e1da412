/*
 * Stores listening history and favourite books in a local SQLite database with two tables,
 * history_list and favour_list. onCreate runs onUpgrade from version 0, so new installs and
 * upgrades build the tables through one path. History rows are matched by bookName plus sourceType
 * (0 for NetBook, 1 otherwise). saveHistory updates a matching row or inserts one with a computed
 * _id, and findHistory, getLatestHistory and getHistoryList map rows back into HistorySource
 * objects. Favourites are keyed by book id: saveFavour updates or inserts, and getFavourList
 * returns them as Book objects, newest first.
 */
package com.zallenex.listen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallenex.listen.model.Book;
import com.zallenex.listen.model.HistorySource;
import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.net.Logger;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "listen.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, and each step
	 * there is gated on oldVersion, so a new table or column needs its own branch.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * sourceType holds 0 for NetBook and 1 otherwise, sectionIndex and posation hold Source.index
	 * and Source.position, and date holds System.currentTimeMillis() at save time.
	 */
	private static final String CREATE_TABLE_HISTORY = "CREATE TABLE history_list (_id INTEGER PRIMARY KEY,"
			+ "bookName TEXT,"
			+ "largeName TEXT,"
			+ "sourceType INTEGER,"
			+ "fileId INTEGER,"
			+ "fileName TEXT,"
			+ "fileUrl TEXT,"
			+ "sectionCount INTEGER,"
			+ "sectionIndex INTEGER,"
			+ "posation INTEGER," + "date LONG);";

	/**
	 * _id is the book id itself, and description holds the shortened detail text that
	 * saveFavourBook passes in.
	 */
	private static final String CREATE_TABLE_FAVOUR = "CREATE TABLE favour_list (_id INTEGER PRIMARY KEY,"
			+ "bookName TEXT,"
			+ "largeName TEXT,"
			+ "description TEXT," + "date LONG);";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Passing 0 as the old version runs every creation step, so a fresh database gets both
		// tables.
		onUpgrade(db, 0, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("onUpgrade ++ :" + oldVersion + "->" + newVersion);
		// Only a database with no tables yet (version 0) needs history_list created.
		if (oldVersion <= 0) {
			db.execSQL(CREATE_TABLE_HISTORY);
		}
		// Version 1 databases lack favour_list. A failing CREATE, for example because the table
		// already exists, is printed and skipped so the rest of the upgrade still runs.
		if (oldVersion < 2) {
			try {
				db.execSQL(CREATE_TABLE_FAVOUR);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		Logger.log("onUpgrade -- :" + oldVersion + "->" + newVersion);

	}

	/**
	 * Updates or inserts by bookId. The return value differs by branch: on update it is the count
	 * of changed rows (1), and on insert it is the new row id. Because _id is the INTEGER PRIMARY
	 * KEY and is given explicitly, that row id equals bookId, or -1 if the insert fails.
	 */
	public final int saveFavour(int bookId, String name, String largeName,
			String description) {
		ContentValues values = new ContentValues();
		values.put("_id", bookId);
		values.put("bookName", name);

		values.put("largeName", largeName);
		values.put("description", description);
		values.put("date", System.currentTimeMillis());
		final SQLiteDatabase db = getWritableDatabase();
		// Checking for an existing row first decides between update and insert, since a plain
		// insert of an existing _id would fail on the primary key.
		Cursor c = db.query("favour_list", null, "_id = '" + bookId + "'",
				null, null, null, null);

		int id = 0;
		if (c != null && c.getCount() > 0) {
			c.close();
			id = db.update("favour_list", values, "_id = '" + bookId + "'",
					null);
		} else {
			if (c != null) {
				c.close();
			}
			id = (int) db.insert("favour_list", null, values);
		}

		return id;
	}

	/**
	 * The _id to pass is the stored one. For SD card entries that is the id of 1000000 or more
	 * that saveHistory assigned, as read back into HistorySource.bookId.
	 */
	public final void deleteHistory(int bookId) {
		final SQLiteDatabase db = getWritableDatabase();
		db.delete("history_list", " _id = " + bookId, null);

	}

	/**
	 * book.detail must not be null. Text over 20 characters loses its <br/> tags and is cut to at
	 * most 20.
	 */
	public final void saveFavourBook(Book book) {
		String description = book.detail;
		// The length test is on the raw text, so a detail of 20 characters or fewer keeps its
		// <br/> tags. A 25-character detail holding one <br/> shrinks to exactly 20 after removal
		// and is kept whole.
		if (book.detail.length() > 20) {

			description = book.detail.replace("<br/>", "");
			description = description.substring(0, Math.min(20, description.length()));
		}
		saveFavour(book.id, book.name, book.largeName, description);
	}

	/**
	 * Returns the number of rows deleted, which is 0 when the book was not a favourite.
	 */
	public final int deleteFavour(int bookId) {
		final SQLiteDatabase db = getWritableDatabase();
		return db.delete("favour_list", "_id = '" + bookId + "'",
				null);
	}

	/**
	 * Returns the first row with this bookName and source type, or null.
	 */
	public final HistorySource findHistory(String bookName, SourceType type) {
		HistorySource source = null;
		// Any type other than NetBook, null included, maps to 1, the same mapping saveHistory uses
		// when writing.
		int typeValue = (type == SourceType.NetBook) ? 0 : 1;

		// saveHistory keeps a single row per bookName and type, so normally only one row can match
		// here.
		SQLiteDatabase db = getWritableDatabase();

		Cursor c = db.query("history_list", null, "bookName=? and sourceType="
				+ typeValue, new String[] { String.valueOf(bookName) }, null,
				null, null);

		// 仅处理单个历史
		if (c != null && c.moveToFirst()) {

			final int _id = c.getColumnIndex("_id");
			final int bookNameIndex = c.getColumnIndex("bookName");
			final int largeNameIndex = c.getColumnIndex("largeName");
			final int sourceTypeIndex = c.getColumnIndex("sourceType");
			final int fileId = c.getColumnIndex("fileId");
			final int fileName = c.getColumnIndex("fileName");
			final int fileUrl = c.getColumnIndex("fileUrl");
			final int sectionCount = c.getColumnIndex("sectionCount");

			final int posation = c.getColumnIndex("posation");
			final int date = c.getColumnIndex("date");

			source = new HistorySource();
			source.bookId = c.getInt(_id);
			source.bookName = c.getString(bookNameIndex);

			source.largeName = c.getString(largeNameIndex);

			// A stored 0 reads back as NetBook, and any other value as SDCardFile.
			source.sourceType = (c.getInt(sourceTypeIndex) == 0) ? SourceType.NetBook
					: SourceType.SDCardFile;

			source.fileId = c.getInt(fileId);
			source.fileName = c.getString(fileName);
			source.fileUrl = c.getString(fileUrl);
			source.sectionCount = c.getInt(sectionCount);
			// sectionIndex is restored into index here, so the caller can resume at the saved
			// section.
			source.index = c.getInt(c.getColumnIndex("sectionIndex"));

			source.position = c.getInt(posation);
			source.date = c.getLong(date);
		}
		if (c != null) {
			c.close();
		}

		return source;
	}

	public final HistorySource getLatestHistory() {
		HistorySource source = null;
		SQLiteDatabase db = getWritableDatabase();

		// Sorting by date descending puts the most recently saved row first. An empty table
		// returns null.
		Cursor c = db.query("history_list", null, null, null, null, null,
				"date desc");

		// 仅处理单个历史
		if (c != null && c.moveToFirst()) {

			final int _id = c.getColumnIndex("_id");
			final int bookName = c.getColumnIndex("bookName");
			final int largeName = c.getColumnIndex("largeName");
			final int sourceTypeIndex = c.getColumnIndex("sourceType");
			final int fileId = c.getColumnIndex("fileId");
			final int fileName = c.getColumnIndex("fileName");
			final int fileUrl = c.getColumnIndex("fileUrl");
			final int sectionCount = c.getColumnIndex("sectionCount");

			final int posation = c.getColumnIndex("posation");
			final int date = c.getColumnIndex("date");
			source = new HistorySource();
			source.bookId = c.getInt(_id);
			source.bookName = c.getString(bookName);
			source.largeName = c.getString(largeName);

			source.sourceType = (c.getInt(sourceTypeIndex) == 0) ? SourceType.NetBook
					: SourceType.SDCardFile;

			source.fileId = c.getInt(fileId);
			source.fileName = c.getString(fileName);
			source.fileUrl = c.getString(fileUrl);
			source.sectionCount = c.getInt(sectionCount);

			source.position = c.getInt(posation);
			source.date = c.getLong(date);
		}
		if (c != null) {
			c.close();
		}

		return source;
	}

	public final void saveHistory(Source source) {
		long date = System.currentTimeMillis();
		// A null source writes nothing.
		if (source != null) {
			ContentValues values = new ContentValues();
			// Net books keep their own bookId as _id. The SD card offset here is always replaced
			// by the block below.
			values.put(
					"_id",
					source.bookId
							+ ((source.sourceType == SourceType.NetBook) ? 0
									: 1000000));

			// SD card entries take ids from 1000000 upwards
			if (SourceType.SDCardFile == source.sourceType) {
				SQLiteDatabase db = getWritableDatabase();
				// Ids for SD card entries follow the highest _id in the table. If the highest is
				// 1000004 the new id is 1000005. If the table holds only net ids, say up to 532,
				// or is empty, the new id is 1000000. Net book ids below 1000000 therefore never
				// share this range.
				int newBookId = 1000000;
				Cursor c = db
						.query("history_list", null, null, null, null, null,
								"_id desc");

				// 仅处理单个历史
				if (c != null && c.moveToFirst()) {

					final int _id = c.getColumnIndex("_id");

					final int bookId = c.getInt(_id);
					if (bookId >= 1000000) {
						newBookId = bookId + 1;
					} else {
						newBookId = 1000000;
					}

				}
				if (c != null) {
					c.close();
				}
				values.put("_id", newBookId);
			}

			values.put("bookName", source.bookName);

			values.put("largeName", source.largeName);

			values.put("sourceType",
					(source.sourceType == SourceType.NetBook) ? 0 : 1);
			values.put("fileId", source.fileId);
			values.put("fileName", source.fileName);
			values.put("fileUrl", source.fileUrl);

			values.put("sectionCount", source.sectionCount);

			values.put("sectionIndex", source.getIndex());

			values.put("posation", source.getPosition());
			values.put("date", date);

			SQLiteDatabase db = getWritableDatabase();
			// Existing history is found by bookName plus sourceType, not by _id, so saving the
			// same book again moves its row forward instead of adding another.
			Cursor c = db.query("history_list", null,
					"bookName=? and sourceType="
							+ values.getAsInteger("sourceType"),
					new String[] { String.valueOf(values.getAsString("bookName")) },
					null, null, null);
			if (c != null && c.getCount() > 0) {
				c.close();
				// Removing _id before the update keeps the row's existing id. The id computed
				// above is used only when a new row is inserted.
				values.remove("_id");

				db.update("history_list",
						values,
						"bookName=? and sourceType="
								+ values.getAsInteger("sourceType"),
						new String[] { String.valueOf(values.getAsString("bookName")) });
			} else {
				if (c != null) {
					c.close();
				}
				db.insert("history_list", null, values);
			}

			db.close();

		}
	}

	/**
	 * On an empty table, moveToFirst leaves the cursor after the last row, so the loop is skipped
	 * and an empty list is returned. The description column comes back as Book.detail.
	 */
	public final List getFavourList() {
		final List list = new ArrayList();
		final SQLiteDatabase db = getReadableDatabase();

		Cursor c = db.query("favour_list", null, null, null, null, null,
				"date desc");
		if (c != null) {
			c.moveToFirst();

			while (!c.isAfterLast()) {
				final Book book = new Book();
				book.id = c.getInt(c.getColumnIndex("_id"));
				book.name = c.getString(c.getColumnIndex("bookName"));
				book.largeName = c.getString(c.getColumnIndex("largeName"));
				book.detail = c.getString(c.getColumnIndex("description"));

				list.add(book);
				c.moveToNext();
			}
			c.close();
		}
		db.close();
		return list;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public final Cursor getFavourCursor(int bookId) {
		final SQLiteDatabase db = getWritableDatabase();
		return db.query("favour_list", null, "_id = '" + bookId
				+ "' limit 1", null, null, null, null);
	}

	/**
	 * Rows come newest first, and the caller must close the cursor.
	 */
	public final Cursor getHistoryCursor() {
		final SQLiteDatabase db = getWritableDatabase();
		return db.query("history_list", null, null, null, null,
				null, "date desc");
	}

	/**
	 * Returns all history newest first. Like findHistory and unlike getLatestHistory, this also
	 * restores sectionIndex into index.
	 */
	public final List getHistoryList() {
		final List list = new ArrayList();
		final SQLiteDatabase db = getReadableDatabase();

		final Cursor c = db.query("history_list", null, null, null, null,
				null, "date desc");
		if (c != null) {
			HistorySource source = null;

			c.moveToFirst();
			while (!c.isAfterLast()) {
				// Column indexes are looked up on every row. They are the same each time, since
				// all rows come from one query.
				final int _id = c.getColumnIndex("_id");
				final int bookName = c.getColumnIndex("bookName");
				final int largeName = c.getColumnIndex("largeName");
				final int sourceTypeIndex = c.getColumnIndex("sourceType");
				final int fileId = c.getColumnIndex("fileId");
				final int fileName = c.getColumnIndex("fileName");
				final int fileUrl = c.getColumnIndex("fileUrl");
				final int sectionCount = c.getColumnIndex("sectionCount");
				final int sectionIndex = c.getColumnIndex("sectionIndex");

				final int posation = c.getColumnIndex("posation");
				final int date = c.getColumnIndex("date");
				source = new HistorySource();
				source.bookId = c.getInt(_id);
				source.bookName = c.getString(bookName);
				source.largeName = c.getString(largeName);

				source.sourceType = (c.getInt(sourceTypeIndex) == 0) ? SourceType.NetBook
						: SourceType.SDCardFile;

				source.fileId = c.getInt(fileId);
				source.fileName = c.getString(fileName);
				source.fileUrl = c.getString(fileUrl);
				source.sectionCount = c.getInt(sectionCount);

				source.index = c.getInt(sectionIndex);

				source.position = c.getInt(posation);
				source.date = c.getLong(date);
				list.add(source);
				c.moveToNext();
			}
			c.close();
		}
		db.close();
		return list;
	}

}
