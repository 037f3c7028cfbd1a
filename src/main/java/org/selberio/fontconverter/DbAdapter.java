/*
 * Stores clip texts in a SQLite database that holds two tables of the same shape (_id, text,
 * date). One adapter reads and writes whichever table dbTable names. The nested helper creates
 * both tables together on first open, and drops and recreates them on a version change. Callers
 * must call open() before any insert, update, delete or query, because those use the db field it
 * sets, and close() afterwards; the list-taking constructor does that pairing itself.
 */
package org.selberio.fontconverter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter {

	public static final String KEY_ID = "_id";
	public static final String KEY_TEXT = "text";
	public static final String KEY_DATE = "date";

	private static final String TAG = "DBAdapter";

	private static final String DB_NAME = "CLIP_DB";
	private static final int DB_VER = 1;
	/**
	 * Column list appended after each table name, so both tables always get the same schema.
	 */
	private static final String CREATE_DATA = " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,text text, date text);";
	public static final String TABLE_CLIP = "TABLE_CLIP";
	public static final String TABLE_SAVE_CLIP = "TABLE_SAVE_CLIP";

	public static final String[] QUERY_DATA = { KEY_ID, KEY_TEXT, KEY_DATE };

	private SQLiteDatabase db;
	private String dbTable;

	private final Context context;
	private DatabaseHelper DBHelper;

	public static class DatabaseHelper extends SQLiteOpenHelper {
		Context context;
		String dbTable;

		DatabaseHelper(Context context, String dbTable) {
			super(context, DB_NAME, null, DB_VER);
			this.context = context;
			this.dbTable = dbTable;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Both tables are created here whatever table this helper was built for, so an
				// adapter for either one finds its table ready.
				db.execSQL("create table " + TABLE_CLIP + CREATE_DATA);
				db.execSQL("create table " + TABLE_SAVE_CLIP + CREATE_DATA);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

			Log.w(TAG, oldVer + " to " + newVer
					+ ", which will destory all old data");

			// Dropping and recreating discards every stored clip on any version change.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIP);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVE_CLIP);

			onCreate(db);
		}
	}

	public String getDbTable() {
		return dbTable;
	}

	public void setDbTable(String dbTable) {
		this.dbTable = dbTable;
	}

	public DbAdapter(Context context, String dbTable) {
		this.context = context;
		this.dbTable = dbTable;
		DBHelper = new DatabaseHelper(context, dbTable);
	}

	/**
	 * Fills the given table from clipList, inserting from the last element to the first, and
	 * leaves the database closed on return.
	 */
	public DbAdapter(Context context, String table, List<ClipText> clipList) {
		this.context = context;
		this.dbTable = table;
		DBHelper = new DatabaseHelper(context, table);
		open();
		for (int i = clipList.size() - 1; i >= 0; i--)
			this.insert(clipList.get(i));
		close();
	}

	public DbAdapter open() throws SQLException {
		// getWritableDatabase creates the database file and runs onCreate the first time it is
		// used.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public void addAll(List<ClipText> clipList) {
		for (int i = clipList.size() - 1; i >= 0; i--)
			this.insert(clipList.get(i));
	}

	// ---insert a clip into the database---
	public long insert(ClipText text) {
		ContentValues initialValues = new ContentValues();
		// The clip's own id is written into _id, so when a row with that id already exists the
		// insert fails and returns -1 instead of a row id.
		initialValues.put(KEY_ID, text.getId());
		initialValues.put(KEY_TEXT, text.getText());
		initialValues.put(KEY_DATE, text.getDate());
		return db.insert(dbTable, null, initialValues);
	}

	public long insert(String text) {
		ContentValues initialValues = new ContentValues();
		// No _id is given, so SQLite assigns the next one; the date is the current time in
		// milliseconds.
		initialValues.put(KEY_TEXT, text);
		initialValues.put(KEY_DATE, System.currentTimeMillis());
		return db.insert(dbTable, null, initialValues);
	}

	public long insert(Cursor cursor) {
		// Stays -1 for a null or empty cursor; otherwise it ends as the result of the insert for
		// the final row.
		long rtn = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ClipText text = new ClipText(cursor);
				rtn = this.insert(text);
			} while (cursor.moveToNext());
		}

		return rtn;

	}

	// ---updates a clip---
	public long update(ClipText text) {
		ContentValues args = new ContentValues();
		args.put(KEY_ID, text.getId());
		args.put(KEY_TEXT, text.getText());
		args.put(KEY_DATE, text.getDate());
		// Rewrites all three columns of the row whose _id matches, and returns the number of rows
		// changed, 0 when none match.
		return db.update(dbTable, args, KEY_ID + "=" + text.getId(), null);
	}

	// ---deletes a particular clip---
	public boolean delete(int id) {
		return db.delete(dbTable, KEY_ID + "=" + id, null) > 0;
	}

	public boolean deleteLast() {
		// getAllText orders by date descending, so the list's last element is the row with the
		// smallest date; on an empty table the index is -1 and get throws
		// IndexOutOfBoundsException.
		List<ClipText> clipList = getAllText();
		int id_last = clipList.get(clipList.size() - 1).getId();
		return db.delete(dbTable, KEY_ID + "=" + id_last, null) > 0;
	}

	// ---retrieves all the clips, newest first---

	public List<ClipText> getAllText() {
		Cursor cursor = db.query(dbTable, QUERY_DATA, null, null, null, null,
				KEY_DATE + " DESC");

		List<ClipText> clipList = new ArrayList<>();

		cursor.moveToFirst();

		if (cursor != null && cursor.getCount() > 0) {
			do {
				clipList.add(new ClipText(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return clipList;

	}

	public int getCount() {
		// Counts by loading and building every row.
		return getAllText().size();
	}

}
