/*
 * Opens the AUTONAVI_ETA.db SQLite file at schema version 2 and, when constructed, runs the
 * statements parsed from the database_sql.txt asset through the owning OthersDao in one
 * transaction. onUpgrade adds a cityname column to tb_fav_poi, while onCreate and onDowngrade do
 * nothing.
 */
package com.autonavi.etaproject.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.autonavi.etaproject.vars;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final String createTablePrefix;
	private final String createTableSuffix;
	final OthersDao dao;
	private static final int DATABASE_VERSION = 2;

    /**
	 * Creates the helper and runs the init SQL script "database_sql.txt"
	 * from the assets, if there is one.
	 */
	public DatabaseHelper(OthersDao dao, Context context) {
		super(context, "AUTONAVI_ETA.db", null, DATABASE_VERSION);
		this.dao = dao;
		this.createTablePrefix = "CREATE TABLE IF NOT EXISTS ";
		createTableSuffix = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		// This is set before ExecSql because ExecSql opens the file through dao.context.
		// getInitSqlScript returns null for an empty script, and then nothing is executed.
		this.dao.context = context;
		ArrayList sqls = dao.getInitSqlScript(context, "database_sql.txt");
		if(sqls != null){
			dao.ExecSql(sqls);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion == DATABASE_VERSION) {
			try {
				String sql = "alter table tb_fav_poi add cityname TEXT";
				db.execSQL(sql);
			} catch (Exception e) {
				vars.showLog(e.getMessage());
			}
		}
	}
}
