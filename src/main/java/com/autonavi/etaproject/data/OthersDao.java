package com.autonavi.etaproject.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.autonavi.ETA.LogUtils;
import com.autonavi.etaproject.callbacks.CursorCallback;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * Key/subkey store in table tb_others, plus raw SQL helpers against the same database file
 * "AUTONAVI_ETA.db".
 */
public class OthersDao {
	/**
	 * Shared by all instances. The first OthersDao built creates it, so the helper keeps the
	 * context passed at that time.
	 */
	private static DatabaseHelper mDaoHelper = null;
	private SQLiteDatabase database = null;
	Context context = null;

	public OthersDao(Context c) {
		// Assigned before the helper is built, because the helper constructor runs the init script
		// through this instance.
		this.context = c;
		if (mDaoHelper == null) {
			mDaoHelper = new DatabaseHelper(this, c);
		}
	}

	/**
	 * Key and subkey are always copied; value, state and date only when their flag is set. The
	 * cursor must hold exactly the columns buildColumnList chose for the same inf.
	 */
	private DaoInf fillFromCursor(DaoInf inf, Cursor c) {
		inf.key = c.getString(c.getColumnIndex("key"));
		inf.subkey = c.getString(c.getColumnIndex("subkey"));
		if (inf.hasFlag(DaoInf.DAO_VALUE)) {
			inf.value = c.getBlob(c.getColumnIndex("value"));
		}
		if (inf.hasFlag(DaoInf.DAO_STATE)) {
			inf.state = c.getInt(c.getColumnIndex("state"));
		}
		if (inf.hasFlag(DaoInf.DAO_DATE)) {
			inf.date = c.getLong(c.getColumnIndex("date"));
		}
		return inf;
	}

	/**
	 * Builds a '#'-separated list for split("#"). A null inf lists all five columns. A trailing
	 * '#' is dropped by split, so DAO_STATE alone gives "key#subkey#state#" -> [key, subkey,
	 * state].
	 */
	private StringBuffer buildColumnList(DaoInf inf) {
		StringBuffer sb = new StringBuffer();
		sb.append("key").append('#');
		sb.append("subkey").append('#');
		if (inf != null) {
			if (inf.hasFlag(DaoInf.DAO_VALUE)) {
				sb.append("value").append('#');
			}
			if (inf.hasFlag(DaoInf.DAO_STATE)) {
				sb.append("state").append('#');
			}
			if (inf.hasFlag(DaoInf.DAO_DATE)) {
				sb.append("date").append('#');
			}
		} else {
			sb.append("value").append('#');
			sb.append("state").append('#');
			sb.append("date");
		}
		return sb;
	}

	/**
	 * This method will close the database in the project if it is open.
	 */
	public synchronized void Close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Every ExecSql overload runs in one transaction and then closes the shared connection on both
	 * paths. Cursors taken from Query(String) must not be held across a call.
	 */
	public boolean ExecSql(SqlStatement sql) {
		Open();
		database.beginTransaction();
		try {
			if (sql.bindArgs == null) {
				database.execSQL(sql.sql);
			} else {
				database.execSQL(sql.sql, sql.bindArgs);
			}
			// Without this, endTransaction rolls the statement back.
			database.setTransactionSuccessful();
			return true;
		} catch (Exception ex) {
			vars.showLog("sql",ex.getMessage());
			vars.showLog(ex.getMessage());
			return false;
		} finally {
			database.endTransaction();
			Close();
		}
	}

	public boolean ExecSql(String sql) {
		Open();
		database.beginTransaction();
		try {
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			return false;
		} finally {
			database.endTransaction();
			Close();
		}
		return true;
	}

	/**
	 * The whole list is one transaction: the first failing statement rolls back the earlier ones
	 * and returns false. Elements must be SqlStatement; a bad cast is caught and also returns
	 * false.
	 */
	public boolean ExecSql(ArrayList sqls) {
		Open();
		database.beginTransaction();
		SqlStatement ss = null;
		try {
			for (int i = 0; i < sqls.size(); i++) {
				ss = (SqlStatement) sqls.get(i);
				if (ss.bindArgs != null) {
					database.execSQL(ss.sql,ss.bindArgs);
				} else {
					database.execSQL(ss.sql);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			vars.showLog("createdb","table error >"+ex.toString());
			vars.showLog(ex.getMessage());
			return false;
		} finally {
			database.endTransaction();
			Close();
		}
		return true;
	}

	public boolean ExecSql(SqlStatement[] sqlArray) {
		Open();
		database.beginTransaction();
		try {
			for (int i = 0; i < sqlArray.length; i++) {
				SqlStatement ss = sqlArray[i];
				if (ss.bindArgs != null) {
					database.execSQL(ss.sql,ss.bindArgs);
				} else {
					database.execSQL(ss.sql);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			return false;
		} finally {
			database.endTransaction();
			Close();
		}
		return true;
	}

	public synchronized void Open() {
		// Opens only when never opened or after Close(); the file is created on first use.
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase("AUTONAVI_ETA.db",
					Context.MODE_PRIVATE, null);
		}
	}

	/**
	 * Returns null when the query throws. The caller owns the cursor and must close it; the
	 * connection stays open.
	 */
	public Cursor Query(String sql) {
		Cursor cursor = null;
		try {
			Open();
			cursor = database.rawQuery(sql, null);
		} catch (Exception ex) {
			LogUtils.showLog(ex.getMessage());
		}
		return cursor;
	}

	/**
	 * The cursor is valid only inside getCursor. Afterwards both the cursor and the connection are
	 * closed.
	 */
	public void Query(String sql, CursorCallback cb) {
		if (cb == null) {
			vars.showLog("You are not set a CursorCallback.");
			return;
		}
		Cursor cursor = null;

		try {
			Open();
			cursor = database.rawQuery(sql, null);
			cb.getCursor(cursor, null);
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			cb.getCursor(null, ex);
			return;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
			Close();
		}
	}

    /**
     * Add or update the DaoInf according to the flags.
     * @param inf the entity including column key, subkey, value, state, and date.
     */
	public void addOrUpdate(DaoInf inf) {
		// A zero row count means nothing matched, so a row is inserted. A failed update returns -1
		// and inserts nothing.
		if (update(inf) == 0) {
			insert(inf);
		}
	}
	
	/**
	 * Add or update the DaoInf according to the flags.
	 * @param inf the entity including column key, subkey, value, state, and date.
     * @param bySubkey if true, search it by subkey.
	 * */
	public void addOrUpdate(DaoInf inf, boolean bySubkey) {
		if (update(inf, bySubkey) == 0) {
			insert(inf);
		}
	}

	public ArrayList getInitSqlScript(Context context, String filename) {
		ArrayList sqls = null;
		String s = CommonUtils.readFromAssets(context, filename);
		if (!StringUtils.isEmpty(s)) {
			sqls = new ArrayList();
			// Statements are split on every ';', so a semicolon inside a string literal would cut
			// a statement in two. Returns null when the text is empty.
			String[] ss = s.split(";");
			for (int i = 0; i < ss.length; i++) {
				if (!StringUtils.isEmpty(ss[i])) {
					sqls.add(new SqlStatement(ss[i]));
				}
			}
		}
		return sqls;
	}

	/**
	 * This method will insert a record to database.
	 * 
	 * @param inf
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	public synchronized long insert(DaoInf inf) {
		// Stays -1 when the insert fails or throws. All five columns are written regardless of
		// flags.
		long rowId = -1;
		SQLiteDatabase db = null;

		try {
			// Gets the data repository in write mode
			db = mDaoHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("key", inf.key);
			values.put("subkey", inf.subkey);
			values.put("value", inf.value);
			values.put("state", inf.state);
			values.put("date", inf.date);
			// Inserting Row
			rowId = db.insert("tb_others", null, values);
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
		} finally {
			db.close();
		}

		return rowId;
	}

	/**
	 * Check if a key or subkey is existed.
	 * 
	 * @param DaoInf
	 *            inf The info to query in the database.
	 * @return true if the key or subkey is existed.
	 */
	public synchronized boolean query(DaoInf inf) {
		// On a hit, inf is filled in place from the matching row.
		boolean isExisted = false;
		SQLiteDatabase db = null;
		Cursor c = null;

		try {
			db = mDaoHelper.getReadableDatabase();

			if (db == null) {
				return false;
			}

			if (!db.isOpen()) {
				this.Open();
			}

			StringBuffer sb = buildColumnList(inf);

			/**
			 * 
			 * SQLiteDatabase.query 相关参数解释:
			 * 
			 * table, table name. It may be a natural joins of many tables.
			 * 
			 * columns, columns narray that will be returned when query. If it's
			 * null the return data will looks like "select *"
			 * 
			 * selection, where string , if it is null then will return all
			 * rows.
			 * 
			 * selectionArgs, the arguments instead of "?" in selection, if
			 * selection is null, it will be ignored.
			 * 
			 * groupBy, record will be grouped by this field. If it is null, it
			 * will be ignored.
			 * 
			 * having, filter to select the groups returned. If selection is
			 * null, it will be ignored.
			 * 
			 * sortOrder, The sort order that the result will use.
			 * 
			 * limit, small number means limit result set.
			 * 
			 * **/

			c = db.query("tb_others", sb.toString().split("#"),
					"key=? and subkey=?",
					new String[] { inf.key, inf.subkey }, null, null, "date desc");

			// When several rows share key and subkey, only the first one, with the latest date, is
			// used.
			if (c != null) {
				if (c.getCount() > 0) {
					if (c.moveToFirst()) {
						isExisted = true;
						inf = this.fillFromCursor(inf, c);
					}
				}
			}
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			isExisted = false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return isExisted;
	}

    /**
     * Check if a key or subkey is existed.
     *
     * @param DaoInf
     *            inf The info to query in the database.
     *  @param bySubkey
     *      If true, the search condition will base on subkey. else the search condition will base on key.
     * @return true if the key or subkey is existed.
     */
	public synchronized boolean query(DaoInf inf,boolean bySubkey) {
		// Matches on subkey alone or key alone, so several rows can match; the one with the latest
		// date wins.
		boolean isExisted = false;
		SQLiteDatabase db = null;
		Cursor c = null;

		try {
			db = mDaoHelper.getReadableDatabase();
            StringBuffer sb = buildColumnList(inf);

			c = db.query("tb_others", sb.toString().split("#"),
                    (bySubkey ? "subkey=?" : "key=?") ,
					 (new String[] { (bySubkey ? inf.subkey : inf.key) }), null, null, "date desc");

			if (c.moveToFirst()) {
				isExisted = true;
				inf = this.fillFromCursor(inf, c);
			}
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			isExisted = false;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return isExisted;
	}

    /**
     * update a record using the "key" and "subkey".
     *
     * @param DaoInf
     *            inf The info to update in the database.
     * @return How many rows are updated, or -1 if an error occurred.
     */
	public synchronized int update(DaoInf inf) {
		// Only flagged columns change; key and subkey select the rows. With no flag set the values
		// are empty, which SQLiteDatabase.update rejects, so this returns -1.
		int rows = 0;
		SQLiteDatabase db = null;

		try {
			db = mDaoHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			if (inf.hasFlag(DaoInf.DAO_VALUE)) {
				values.put("value", inf.value);
			}
			if (inf.hasFlag(DaoInf.DAO_STATE)) {
				values.put("state", inf.state);
			}
			if (inf.hasFlag(DaoInf.DAO_DATE)) {
				values.put("date", inf.date);
			}

			rows = db.update("tb_others", values, "key=? and subkey=?", new String[] { inf.key, inf.subkey });
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			rows = -1;
		} finally {
			db.close();
		}
		return rows;
	}

    /**
     * Update a record according to the "key" or "subkey" .
     *
     * @param inf The info to update in the database.
     * @param bySubkey if true, search it by subkey.
     * @return How many rows are updated, or -1 if an error occurred.
     */
    public synchronized int update(DaoInf inf, boolean bySubkey) {
        int rows = 0;
        SQLiteDatabase db = null;

        try {
            db = mDaoHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            if (inf.hasFlag(DaoInf.DAO_VALUE)) {
                values.put("value", inf.value);
            }
            if (inf.hasFlag(DaoInf.DAO_STATE)) {
                values.put("state", inf.state);
            }
            if (inf.hasFlag(DaoInf.DAO_DATE)) {
                values.put("date", inf.date);
            }

            // Updates every row with that subkey or key, so more than one row may change.
            rows = db.update("tb_others", values, bySubkey ? "subkey=?" : "key=?" ,
                    new String[] { bySubkey ? inf.subkey :inf.key });
        } catch (Exception ex) {
            vars.showLog(ex.getMessage());
            rows = -1;
        } finally {
            db.close();
        }
        return rows;
    }
}
