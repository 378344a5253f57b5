/*
 * Wraps a private SQLite file for the GPS track log behind helpers that execute SQL and run
 * queries. Each method that touches the database first calls Open on the shared db field. The
 * ExecSql forms and the listener Query close it again afterwards, so no connection is kept between
 * those calls. The connection comes from Context.openOrCreateDatabase rather than the open-helper
 * getters, so these methods never trigger the empty onCreate and onUpgrade, and tables must come
 * from the executed SQL.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TrackLogDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "AUTONAVI_GPSTRACKLOG.db";

	private static final int DATABASE_VERSION = 1;

	public TrackLogDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Keeps the application context so that an Activity passed in is not retained; Open uses
		// it to create the file in private mode.
		this.context = context.getApplicationContext();
	}

	private Context context = null;

	private SQLiteDatabase db = null;

	private final String createTablePrefix = "CREATE TABLE IF NOT EXISTS ";

	/**
	 * 字段是否要插入自增长列的语法
	 */
	private final String columnsDefinition = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ";

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void Close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Runs one CallRequest in a transaction, with cr.name as the SQL and cr.args as bind arguments
	 * when non-null. An exception skips setTransactionSuccessful, so endTransaction rolls back and
	 * false is returned.
	 */
	public boolean ExecSql(CallRequest cr) {
		boolean isSuccessful = true;
		Open();

		db.beginTransaction();
		try {
			try {
				if (cr.args == null) {
					db.execSQL(cr.name);
				} else {
					db.execSQL(cr.name, cr.args);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				isSuccessful = false;
				LogUtils.showLog("sql", e.getMessage());
				LogUtils.showLog(e.getMessage());
			}
		} finally {
			db.endTransaction();
			Close();
		}
		return isSuccessful;
	}

	public boolean ExecSql(String sql) {
		// Wraps the statement in a one-element list so it gets the same transaction and closing as
		// a batch.
		ArrayList<String> sqllist = new ArrayList<String>();
		sqllist.add(sql);
		return ExecSql(sqllist);
	}

	public boolean ExecSql(ArrayList<String> sqllist) {
		int total = sqllist.size();
		// An empty list returns true without opening the database.
		if (total == 0)
			return true;

		Open();
		// All statements share one transaction, so if the third of five throws, the first two are
		// rolled back as well and false is returned.
		db.beginTransaction();
		boolean isSuccessful = true;
		try {
			for (int i = 0; i < total; i++) {
				db.execSQL(sqllist.get(i));
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			isSuccessful = false;
			LogUtils.showLog(e.getMessage());
		} finally {
			db.endTransaction();
			Close();
		}
		return isSuccessful;
	}

	public boolean ExecSql(ArrayList<CallRequest> crlist, String tag) {
		boolean isSuccessful = true;
		Open();

		db.beginTransaction();
		try {
			try {
				// All-or-nothing, like the other CallRequest forms; an empty list commits an empty
				// transaction and returns true.
				for (int i = 0; i < crlist.size(); i++) {
					CallRequest cr = crlist.get(i);
					if (cr.args == null) {
						db.execSQL(cr.name);
					} else {
						db.execSQL(cr.name, cr.args);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				isSuccessful = false;
				LogUtils.showLog(e.getMessage());
				e.getMessage();
			}
		} finally {
			db.endTransaction();
			Close();
		}
		return isSuccessful;
	}

	/**
	 * Runs each statement without a transaction; when noTrans is true a
	 * failing statement is skipped, otherwise the first failure stops the run.
	 */
	public boolean ExecSql(ArrayList<String> sqllist, boolean noTrans) {
		int total = sqllist.size();
		if (total == 0)
			return true;

		boolean isSuccessful = true;
		Open();

		// Each execSQL commits on its own, so statements that ran before a failure stay applied
		// even when false is returned.
		try {
			for (int i = 0; i < total; i++) {
				try {
					db.execSQL(sqllist.get(i));
				} catch (Exception e) {
					if (!noTrans) {
						isSuccessful = false;
						break;
					}
				}
			}
		} finally {
			Close();
		}
		return isSuccessful;
	}

	public boolean ExecSql(CallRequest[] crlist) {
		boolean isSuccessful = true;
		Open();

		db.beginTransaction();
		try {
			try {
				int len = crlist.length;
				for (int i = 0; i < len; i++) {
					CallRequest cr = crlist[i];
					if (cr.args == null) {
						db.execSQL(cr.name);
					} else {
						db.execSQL(cr.name, cr.args);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				isSuccessful = false;
				LogUtils.showLog(e.getMessage());
			}
		} finally {
			db.endTransaction();
			Close();
		}
		return isSuccessful;
	}

	public synchronized void Open() {
		// Reopens only when no connection is held or the held one was closed, so repeated calls
		// reuse the same connection.
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(DATABASE_NAME,
					Context.MODE_PRIVATE, null);
		}
	}

	/**
	 * Leaves the connection open and hands the cursor to the caller, who must close it; returns
	 * null if opening or the query throws.
	 */
	public Cursor Query(String sql) {
		Cursor cursor = null;
		try {
			Open();
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			LogUtils.showLog(e.getMessage());
		}
		return cursor;
	}

	public void Query(String sql, CursorListener cb) {
		if (cb == null) {
			return;
		}
		Cursor cursor = null;
		try {
			Open();
			cursor = db.rawQuery(sql, null);
			// The cursor and connection are closed right after the callback returns, so the
			// listener must read all it needs during the call.
			cb.getCursor(cursor, null);
		} catch (Exception e) {
			LogUtils.showLog(e.getMessage());
			// An exception thrown by the callback itself also lands here, so the listener can be
			// called a second time, with a null cursor.
			cb.getCursor(null, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			Close();
		}
	}
}
