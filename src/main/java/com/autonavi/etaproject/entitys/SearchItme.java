/*
 * Holds one search-history entry: user key, uuid, search text, extras and time. It can be written
 * to a Parcel and builds the SQL for the tb_search_poi table. Rows come back through getItems or
 * getItemTitles, and new entries are written with generateSql.
 */
package com.autonavi.etaproject.entitys;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchItme implements Parcelable {

	private String userkey;
	private String uuid;
	private String title;
	private String extras;
	private long time;
	/**
	 * CREATOR must read the five fields back in the order writeToParcel writes them.
	 */
	public static final Creator CREATOR = new SearchItmeCreator();

	/**
	 * New entries get the current token and a fresh UUID. The time field stays 0, because
	 * generateSql writes the current time into the row instead.
	 */
	public SearchItme(String title) {
		super();
		this.userkey = ServerConfig.getToken();
		this.uuid = CommonUtils.geneUUID();
		this.title = title;// 搜索词
	}

	public SearchItme(String userkey, String uuid, String title, String extras,
			long time) {
		super();
		this.userkey = userkey;
		this.uuid = uuid;
		this.title = title;
		this.extras = extras;
		this.time = time;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * When the first argument is non-empty, it filters by title prefix, so caf gives title like
	 * 'caf%', and a non-empty userkey is added with and. Otherwise userkey alone filters.
	 * sortField is appended as given, followed by ASC or DESC.
	 */
	public static String generateQuery(String DeviceID, String userkey,
			String sortField, boolean isAscending) {
		StringBuilder builder = new StringBuilder();
		builder.append("select *  from ").append(
				"tb_search_poi");
		if (!StringUtils.isEmpty(DeviceID)) {
			builder.append(" where ").append("title")
					.append(" like ").append("'").append(escapeSql(DeviceID)).append("%'");
			if (!StringUtils.isEmpty(userkey)) {
				builder.append(" and ").append("userkey")
						.append("=").append("'").append(escapeSql(userkey)).append("'");
			}
		} else if (!StringUtils.isEmpty(userkey)) {
			builder.append(" where ").append("userkey")
					.append("=").append("'").append(escapeSql(userkey)).append("'");
		}
		if (!StringUtils.isEmpty(sortField)) {
			if (isAscending) {
				builder.append(" order by " + sortField + " ASC");
			} else {
				builder.append(" order by " + sortField + " DESC");
			}
		}
		return builder.toString();
	}

	/**
	 * An empty userkey leaves out the where clause, so every row in the table is deleted.
	 */
	public static String generateDel(String userkey) {
		StringBuilder builder = new StringBuilder();
		builder.append("delete  from ").append("tb_search_poi");
		if (!StringUtils.isEmpty(userkey)) {
			builder.append(" where ").append("userkey")
					.append("=").append("'").append(escapeSql(userkey)).append("'");
		}
		return builder.toString();
	}

	/**
	 * Returns null for a null cursor, and otherwise a list of entries in cursor order.
	 */
	public static List getItems(android.database.Cursor cursor) {
		ArrayList list = null;
		if (cursor != null) {
			list = new ArrayList();
			while (cursor.moveToNext()) {
				String userkey = getStringFromCursor(cursor, "userkey");
				String uuid = getStringFromCursor(cursor, "uuid");
				String title = getStringFromCursor(cursor, "title");
				String extras = getStringFromCursor(cursor, "extras");
				long time = cursor.getLong(cursor
						.getColumnIndex("time"));
				SearchItme item = new SearchItme(userkey, uuid, title, extras,
						time);
				list.add(item);
			}
		}
		return list;
	}

	public static List getItemTitles(android.database.Cursor cursor) {
		ArrayList list = null;
		if (cursor != null) {
			list = new ArrayList();
			while (cursor.moveToNext()) {
				String title = getStringFromCursor(cursor, "title");
				list.add(title);
			}
		}
		return list;
	}

	public static String getStringFromCursor(android.database.Cursor cur,
			String str) {
		// Only the literal text null is turned into null; this is the form generateSql writes for
		// a null field.
		String result = cur.getString(cur.getColumnIndex(str));
		if (result.equals("null")) {
			result = null;
		}
		return result;
	}

	public String getUserkey() {
		if (StringUtils.isEmpty(userkey)) {
			userkey = ServerConfig.getToken();
		}
		return userkey;
	}

	public String getUuid() {
		if (StringUtils.isEmpty(uuid)) {
			uuid = CommonUtils.geneUUID();
		}
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getExtras() {
		return extras;
	}

	public long getTime() {
		return time;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order of these writes defines the parcel layout that CREATOR reads back.
		parcel.writeString(userkey);
		parcel.writeString(uuid);
		parcel.writeString(title);
		parcel.writeString(extras);
		parcel.writeLong(time);
	}

	/**
	 * The insert names no columns, so its five values are matched to the table's columns by
	 * position. The last value is the moment the statement is built, not the time field.
	 */
	public String generateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into  ").append("tb_search_poi")
				.append(" values( ");
		builder.append("'").append(escapeSql(getUserkey())).append("',");
		builder.append("'").append(escapeSql(getUuid())).append("',");
		builder.append("'").append(escapeSql(title)).append("',");
		builder.append("'").append(escapeSql(extras)).append("',");
		return builder.append(System.currentTimeMillis()).append(")").toString();
	}

	@Override
	public String toString() {
		return "SearchItme{" + "userkey='" + userkey + '\'' + ", uuid='" + uuid
				+ '\'' + ", title='" + title + '\'' + ", extras='" + extras
				+ '\'' + ", time=" + time + '}';
	}

}
