/*
 * Represents one saved place shown on the common-places, home and company screens, and maps it to
 * and from the tb_fav_poi table. Instances come from a map-search PoiItem, a MarkItem, bare text,
 * or a database row read through getItems; the first three take the user key from ServerConfig and
 * a fresh UUID. The SQL builders key single-row updates and deletes on a uuid value. The full
 * constructor and getItems give etaStatus 0 to the HOMENOPOIID and COMPANYNOPOIID placeholder ids
 * and 4 to anything else. trafficStatus, etaStatus and connecting are never written to the table
 * and live only in memory.
 */
package com.autonavi.etaproject.entitys;

import android.database.Cursor;
import android.location.Address;

import com.amap.api.services.core.PoiItem;
import com.autonavi.eta.TransferServerLib.objs.MarkItem;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.SqlStatement;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能描述 : 常用地点/家/公司界面的地点
 */
public class PoiAddItem implements Serializable {
	private String userkey;
	private String uuid;
	private String title;
	private String alias;
	private String address;
	private String tel;
	/**
	 * Latitude and longitude stay 0 when a constructor is given no source object.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * leftime and distance start at -1 and are changed only through their setters in this class.
	 */
	private int leftime = -1;
	private int distance = -1;
	private String cityname = "";
	private String citycode;
	private String adcode;
	private String poiid;
	private String typecode;
	private String typedes;
	private String extras;
	private long time;
	private long modtime;
	private int modify;
	private long updatetime = 0;
	private String modtype;

	private int trafficStatus = 0;// 交通状况
	private int etaStatus = 4;// ETA状态
	private boolean connecting = false;

	/**
	 * Copies a map-search result. With a null poiItem only userkey and uuid are set, and every
	 * other field keeps its default. time and modtime both get the creation moment, and
	 * trafficStatus starts at -1.
	 */
	public PoiAddItem(PoiItem poiItem) {
		this.userkey = ServerConfig.getToken();
		this.uuid = CommonUtils.geneUUID();
		if (poiItem != null) {
			this.title = this.alias = poiItem.getTitle().trim();
			this.address = poiItem.getSnippet();
			// The snippet can be null, so it is trimmed only when present.
			if (address != null)
				this.address = this.address.trim();
			this.tel = poiItem.getTel();
			this.latitude = poiItem.getLatLonPoint().getLatitude();
			this.longitude = poiItem.getLatLonPoint().getLongitude();
			this.citycode = poiItem.getCityCode();
			this.adcode = poiItem.getAdCode();
			this.poiid = poiItem.getPoiId();
			this.typecode = poiItem.getTypeDes();
			this.typedes = poiItem.getTypeDes();
			this.time = System.currentTimeMillis();
			this.modtime = this.time;
			this.modify = 0;
			this.updatetime = 0;
			this.trafficStatus = -1;
			// The placeholder ids for a home or company without a real place get ETA status 0. Any
			// other id, including an empty one, gets 4. The match ignores case.
			if (!StringUtils.isEmpty(poiid)
					&& (poiid.equalsIgnoreCase("HOMENOPOIID")
							|| poiid.equalsIgnoreCase("COMPANYNOPOIID"))) {
				this.etaStatus = 0;
			} else {
				this.etaStatus = 4;
			}
		}
	}

	/**
	 * Builds the item from a MarkItem, taking adcode and city name from the caller; the mark's
	 * city goes into citycode. time and modtime stay 0. With a null mark only userkey and uuid are
	 * set.
	 */
	public PoiAddItem(MarkItem mMarkItem, String adCode, String cityName) {
		this.userkey = ServerConfig.getToken();
		this.uuid = CommonUtils.geneUUID();
		if (mMarkItem != null) {
			this.adcode = adCode;
			this.poiid = mMarkItem.poiid;
			this.title = this.alias = mMarkItem.name;
			this.longitude = mMarkItem.longitude;
			this.latitude = mMarkItem.latitude;
			this.address = mMarkItem.address;
			this.citycode = mMarkItem.city;
			this.typecode = mMarkItem.type;
			this.typedes = mMarkItem.type;
			this.cityname = cityName;
			this.etaStatus = 4;
		}
	}

	/**
	 * Wraps bare text as both title and alias. Coordinates stay 0 and poiid stays null, so
	 * etaStatus keeps its default of 4.
	 */
	public PoiAddItem(String address) {
		this.userkey = ServerConfig.getToken();
		this.uuid = CommonUtils.geneUUID();
		this.title = this.alias = address;
	}

	/**
	 * Restores a persisted row from the given values, then derives etaStatus from poiid with the
	 * same placeholder rule as the PoiItem constructor.
	 */
	public PoiAddItem(String userkey, String uuid, String title, String alias,
			String address, String tel, double latitude, double longitude,
			int leftime, int distance, String citycode, String adcode,
			String poiid, String typecode, String typedes, String extras,
			long time, long updatetime, long modtime, int modify, String modtype) {
		super();
		this.userkey = userkey;
		this.uuid = uuid;
		this.title = title;
		this.alias = alias;
		this.address = address;
		this.tel = tel;
		this.latitude = latitude;
		this.longitude = longitude;
		this.citycode = citycode;
		this.adcode = adcode;
		this.poiid = poiid;
		this.typecode = typecode;
		this.typedes = typedes;
		this.extras = extras;
		this.time = time;
		this.updatetime = updatetime;
		this.modtime = modtime;
		this.modify = modify;
		this.modtype = modtype;
		if (!StringUtils.isEmpty(poiid)
				&& (poiid.equalsIgnoreCase("COMPANYNOPOIID")
						|| poiid.equalsIgnoreCase("HOMENOPOIID"))) {
			this.etaStatus = 0;
		} else {
			this.etaStatus = 4;
		}
	}

	// 从地址中截取"省"之后到"市"(含)为止的部分作为城市名
	private String extractCityFromAddress(String add) {
		String str = "";
		try {
			if (add.equalsIgnoreCase(""))
				return str;
			// indexOf returns -1 when there is no 省, so a becomes 0 and the whole address is kept.
			// For 浙江省杭州市西湖区 the remainder is 杭州市西湖区.
			int a = add.indexOf("省") + 1;
			add = add.substring(a);
			// Without 市 the end index is 0, so the result is empty; here 杭州市西湖区 yields 杭州市. A null
			// address throws at the first check, and the catch leaves the empty result.
			str = add.substring(0, add.indexOf("市") + 1);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Looks up the city-level name for a district adcode in the local ADCODE table. It returns
	 * empty when the code is rejected, nothing matches or any step throws.
	 */
	private String queryCityNameByAdcode(String adcode) {
		String cityName = "";
		Cursor cur = null;
		try {
			// Only six-character codes are handled. The first four characters plus 00 name the
			// city row, so 330106 becomes 330100.
			if (adcode == null || adcode.length() != 6)
				return cityName;
			adcode = adcode.substring(0, 4);
			String sql = "SELECT * FROM ADCODE WHERE CODE='" + adcode + "00'";
			cur = vars.dbHelper.Query(sql);
			cur.moveToFirst();
			if (cur.getCount() > 0) {
				// Column index 1 of the first matching row is taken as the name.
				cityName = cur.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cityName = "";
		} finally {
			// The cursor is closed whenever one was opened, whichever path the method leaves by.
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return cityName;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
		// it's becomes it''s. Null passes through, and StringBuilder then appends the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void setConnectState(boolean isConnect) {
		connecting = isConnect;
	}

	public static String generateQuery() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("tb_fav_poi")
				.append(" order by ").append("seqid");
		return sb.toString();
	}

	/**
	 * Returns only rows whose time is strictly greater than lastUpdateTime. For example, 1000
	 * returns rows with time 1001 and later, in seqid order.
	 */
	public static String generateQueryNew(long lastUpdateTime) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("tb_fav_poi")
				.append(" where ").append("time").append(">")
				.append(lastUpdateTime).append(" order by ")
				.append("seqid");
		return sb.toString();
	}

	/**
	 * Matches both address and title exactly, newest time first. Both values are quote-escaped
	 * before they are placed between the quotes.
	 */
	public static String generateQueryByAddressAndTitle(String address,
			String title) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("tb_fav_poi")
				.append(" where ").append("address").append("=")
				.append("'").append(escapeSql(address)).append("'").append(" and ")
				.append("title").append("=").append("'")
				.append(escapeSql(title)).append("'").append(" order by ")
				.append("time").append(" desc;");
		return sb.toString();
	}

	public static String generateQueryByTitle(String title) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("tb_fav_poi")
				.append(" where ").append("title").append("=")
				.append("'").append(escapeSql(title)).append("'").append(" order by ")
				.append("time").append(" desc;");
		return sb.toString();
	}

	/**
	 * 从Cursor构造成PoiAddItem对象
	 * 
	 * @param cursor
	 * @return
	 */
	public static ArrayList getItems(Cursor cursor) {
		// A null cursor yields null rather than an empty list. The loop advances from the cursor's
		// current position, so a fresh cursor is read from its first row.
		if (cursor == null)
			return null;
		ArrayList list = new ArrayList();
		while (cursor.moveToNext()) {
			String userkey = getStringFromCursor(cursor, "userkey");
			String uuid = getStringFromCursor(cursor, "uuid");
			String title = getStringFromCursor(cursor, "title");
			String alias = getStringFromCursor(cursor, "alias");
			String address = getStringFromCursor(cursor, "address");
			String tel = getStringFromCursor(cursor, "tel");
			double latitude = cursor.getDouble(cursor
					.getColumnIndex("latitude"));
			double longitude = cursor.getDouble(cursor
					.getColumnIndex("longitude"));
			int leftime = cursor.getInt(cursor
					.getColumnIndex("leftime"));
			int distance = cursor.getInt(cursor
					.getColumnIndex("distance"));
			String citycode = getStringFromCursor(cursor, "citycode");
			String adcode = getStringFromCursor(cursor, "adcode");

			String poiid = getStringFromCursor(cursor, "poiid");
			String typecode = getStringFromCursor(cursor, "typecode");
			String typedes = getStringFromCursor(cursor, "typedes");
			String extras = getStringFromCursor(cursor, "extras");
			long time = cursor.getLong(cursor
					.getColumnIndex("time"));
			long updatetime = cursor.getLong(cursor
					.getColumnIndex("updatetime"));
			long modtime = cursor.getLong(cursor
					.getColumnIndex("modtime"));
			int modify = cursor.getInt(cursor
					.getColumnIndex("modify"));
			String modtype = getStringFromCursor(cursor, "modtype");

			// The row is rebuilt through the full constructor. cityname, trafficStatus and
			// etaStatus are then set on the new object.
			PoiAddItem item = new PoiAddItem(userkey, uuid, title, alias,
					address, tel, latitude, longitude, leftime, distance,
					citycode, adcode, poiid, typecode, typedes, extras, time,
					0, modtime, modify, modtype);
			// getColumnIndex gives -1 when the result has no cityname column. In that case the
			// name is set to empty instead of being read from an invalid index.
			int colIndex = cursor.getColumnIndex("cityname");
			if (colIndex != -1) {
				item.setCityname(cursor.getString(colIndex));
			} else {
				item.setCityname("");
			}
			item.setTrafficStatus(-1);
			// Re-applies the placeholder rule: HOMENOPOIID or COMPANYNOPOIID gives 0, and any
			// other or empty poiid gives 4.
			if (!StringUtils.isEmpty(item.poiid)) {
				if (item.poiid.equalsIgnoreCase("HOMENOPOIID")
						|| item.poiid.equalsIgnoreCase("COMPANYNOPOIID")) {
					item.setETAStatus(0);
				} else {
					item.setETAStatus(4);
				}
			} else {
				item.setETAStatus(4);
			}
			list.add(item);
		}
		return list;
	}

	public static String getStringFromCursor(Cursor cur, String str) {
		// Both null and the literal text null become empty. This turns the text null, which
		// generateInsertSql writes for a null field, back into an empty string.
		String result = cur.getString(cur.getColumnIndex(str));
		if (result == null || result.equals("null")) {
			result = "";
		}
		return result;
	}

	/**
	 * Replaces the whole tb_fav_poi table with the given items. It queues one delete-all statement
	 * followed by one parameterised insert per item, and returns ExecSql's result. A null or empty
	 * list returns true before any statement is built, so the table is left untouched.
	 */
	public static boolean refillDatabasePOITable(List items) {
		if (items == null || items.size() == 0)
			return true;
		ArrayList<SqlStatement> list = new ArrayList<SqlStatement>();
		list.add(new SqlStatement("delete from tb_fav_poi"));
		for (int i = 0, size = items.size(); i < size; i++) {
			PoiAddItem item = (PoiAddItem) items.get(i);
			// Values are bound through ? placeholders in the same order as the column list, so a
			// change to one list must be matched in the other. cityname is not among these
			// columns.
			String insertSql = "insert into tb_fav_poi "
					+ "(userkey,"
					+ "uuid,"
					+ "title,"
					+ "alias,"
					+ "address,"
					+ "tel,"
					+ "latitude,"
					+ "longitude,"
					+ "leftime,"
					+ "distance,"
					+ "citycode,"
					+ "adcode,"
					+ "poiid,"
					+ "typecode,typedes,"
					+ "extras,"
					+ "time,"
					+ "updatetime,"
					+ "modtime,"
					+ "modify,"
					+ "modtype) "
					+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// getUserkey and getUuid fill in a missing key or id on the item itself as a side
			// effect.
			Object[] bindArgs = new Object[] { item.getUserkey(),
					item.getUuid(), item.getTitle(), item.getAlias(),
					item.getAddress(), item.getTel(), item.getLatitude(),
					item.getLongitude(), item.getLeftime(),
					item.getDistance(), item.getCitycode(), item.getAdcode(),
					item.getPoiid(), item.getTypecode(), item.getTypedes(),
					item.getExtras(), item.getTime(), item.getUpdatetime(),
					item.getModtime(), item.getModify(), item.getModtype() };
			SqlStatement sqlSt = new SqlStatement(insertSql, bindArgs);
			list.add(sqlSt);
		}
		return vars.dbHelper.ExecSql(list);
	}

	public String needEchoCityName(String city) {
		return "";
	}

	/**
	 * A missing key is filled from ServerConfig on the first read and kept in the field, so later
	 * SQL for this item uses the same value.
	 */
	public String getUserkey() {
		if (StringUtils.isEmpty(userkey)) {
			userkey = ServerConfig.getToken();
		}
		return userkey;
	}

	/**
	 * Generates and keeps a UUID on the first read when none is set. Statements built afterwards
	 * for this object then all carry the same id.
	 */
	public String getUuid() {
		if (StringUtils.isEmpty(uuid)) {
			uuid = CommonUtils.geneUUID();
		}
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public String getAlias() {
		return alias;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public int getLeftime() {
		return leftime;
	}

	public int getDistance() {
		return distance;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getAdcode() {
		return adcode;
	}

	public String getPoiid() {
		return poiid;
	}

	public String getTypecode() {
		return typecode;
	}

	public String getTypedes() {
		return typedes;
	}

	public String getExtras() {
		return extras;
	}

	public long getTime() {
		return time;
	}

	public int getModify() {
		return modify;
	}

	public String getModtype() {
		return modtype;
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

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLeftime(int leftime) {
		this.leftime = leftime;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}

	public void setTypedes(String typedes) {
		this.typedes = typedes;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setModify(int modify) {
		this.modify = modify;
	}

	public void setModtype(String modtype) {
		this.modtype = modtype;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public long getModtime() {
		return modtime;
	}

	public void setModtime(long modtime) {
		this.modtime = modtime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Builds an insert with literal values that, unlike refillDatabasePOITable, also writes
	 * cityname. Numbers go in unquoted, and strings are quote-escaped. A null string field is
	 * written as the text null, which getStringFromCursor reads back as empty.
	 */
	public String generateInsertSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into  ")
				.append("tb_fav_poi")
				.append("(userkey,uuid "
						+ ",title,alias , address ,tel,latitude,longitude,leftime,distance,citycode, adcode,poiid"
						+ ",  typecode, typedes ,extras,time ,updatetime,modtime,modify,modtype,cityname)"
						+ " values( ");
		builder.append("'").append(escapeSql(getUserkey())).append("',");
		builder.append("'").append(escapeSql(getUuid())).append("',");
		builder.append("'").append(escapeSql(title)).append("',");
		builder.append("'").append(escapeSql(alias)).append("',");
		builder.append("'").append(escapeSql(address)).append("',");
		builder.append("'").append(escapeSql(tel)).append("',");
		builder.append(latitude).append(",");
		builder.append(longitude).append(",");
		builder.append(leftime).append(",");
		builder.append(distance).append(",");
		builder.append("'").append(escapeSql(citycode)).append("',");
		builder.append("'").append(escapeSql(adcode)).append("',");
		builder.append("'").append(escapeSql(poiid)).append("',");
		builder.append("'").append(escapeSql(typecode)).append("',");
		builder.append("'").append(escapeSql(typedes)).append("',");
		builder.append("'").append(escapeSql(extras)).append("',");
		builder.append(time).append(",");
		builder.append(updatetime).append(",");
		builder.append(modtime).append(",");
		builder.append(modify).append(",");
		builder.append("'").append(escapeSql(modtype)).append("',");
		builder.append("'").append(escapeSql(cityname)).append("')");
		return builder.toString();
	}

	/**
	 * Marks the item as modified with the current time. The same values go into this object and
	 * into the update statement, so the in-memory modify and modtime match the row.
	 */
	public String generateUnDel() {
		modify = 1;
		modtime = System.currentTimeMillis();
		StringBuilder builder = new StringBuilder();
		builder.append("update  ").append("tb_fav_poi")
				.append(" set ");
		builder.append("modify").append("=1");
		builder.append(",").append("modtime").append("=")
				.append(modtime);
		builder.append(" where ").append("uuid").append("=")
				.append("'").append(getUuid()).append("'");
		return builder.toString();
	}

	/**
	 * Builds a delete for the row whose uuid is this item's, generating an id first if none is
	 * set.
	 */
	public String generatePretendDel(boolean isAll) {
		StringBuilder builder = new StringBuilder();
		builder.append("delete from  ")
				.append("tb_fav_poi").append(" where ")
				.append("uuid").append("=").append("'")
				.append(getUuid()).append("'");
		return builder.toString();
	}

	public String generateRealDel() {
		StringBuilder builder = new StringBuilder();
		builder.append("delete  from ").append("tb_fav_poi");
		builder.append(" where ").append("uuid").append("=")
				.append("'").append(getUuid()).append("'");
		return builder.toString();
	}

	/**
	 * Sets modify to 1 and the alias to newAlias, or to the current alias when newAlias is null.
	 * modtime is left unchanged.
	 */
	public String generateUpdate(String newAlias) {
		StringBuilder builder = new StringBuilder();
		builder.append("update  ").append("tb_fav_poi")
				.append(" set ").append("modify").append("=1,");
		builder.append("alias").append("=").append("'")
				.append(escapeSql(newAlias == null ? getAlias() : newAlias));
		builder.append("' where ").append("uuid").append("=")
				.append("'").append(getUuid()).append("'");
		return builder.toString();
	}

	/**
	 * Writes the modtime already held in the object without refreshing it, unlike generateUnDel.
	 * Callers must set modtime first if they want a new value stored.
	 */
	public String generateUpdateModtime() {
		StringBuilder builder = new StringBuilder();
		builder.append("update  ").append("tb_fav_poi")
				.append(" set ").append("modify").append("=1");
		builder.append(",").append("modtime").append("=")
				.append(modtime);
		builder.append(" where ").append("uuid").append("=")
				.append("'").append(getUuid()).append("'");
		return builder.toString();
	}

	public String generateUpdateAlias() {
		return generateUpdate(alias);
	}

	/**
	 * Overwrites every stored column of the row whose uuid is uuidExist with this object's values,
	 * including uuid itself, so the row takes on this item's id. The fields are read directly, so
	 * the lazy filling in getUserkey and getUuid does not happen here.
	 */
	public String generateUpdatePoiItem(String uuidExist) {
		StringBuilder builder = new StringBuilder();
		builder.append("update  ").append("tb_fav_poi")
				.append(" set ");
		builder.append("uuid").append("=").append("'")
				.append(escapeSql(this.uuid)).append("',");
		builder.append("userkey").append("=").append("'")
				.append(escapeSql(this.userkey)).append("',");
		builder.append("title").append("=").append("'")
				.append(escapeSql(this.title)).append("',");
		builder.append("alias").append("=").append("'")
				.append(escapeSql(this.alias)).append("',");
		builder.append("address").append("=").append("'")
				.append(escapeSql(this.address)).append("',");
		builder.append("tel").append("=").append("'")
				.append(escapeSql(this.tel)).append("',");
		builder.append("latitude").append("=")
				.append(this.latitude).append(",");
		builder.append("longitude").append("=")
				.append(this.longitude).append(",");
		builder.append("leftime").append("=").append(this.leftime)
				.append(",");
		builder.append("distance").append("=")
				.append(this.distance).append(",");
		builder.append("citycode").append("=").append("'")
				.append(escapeSql(this.citycode)).append("',");
		builder.append("adcode").append("=").append("'")
				.append(escapeSql(this.adcode)).append("',");
		builder.append("poiid").append("=").append("'")
				.append(escapeSql(this.poiid)).append("',");
		builder.append("typecode").append("=").append("'")
				.append(escapeSql(this.typecode)).append("',");
		builder.append("typedes").append("=").append("'")
				.append(escapeSql(this.typedes)).append("',");
		builder.append("extras").append("=").append("'")
				.append(escapeSql(this.extras)).append("',");
		builder.append("time").append("=").append(this.time)
				.append(",");
		builder.append("updatetime").append("=")
				.append(this.updatetime).append(",");
		builder.append("modtime").append("=").append(this.modtime)
				.append(",");
		builder.append("modify").append("=").append(this.modify)
				.append(",");
		builder.append("modtype").append("=").append("'")
				.append(escapeSql(this.modtype)).append("',");
		builder.append("cityname").append("=").append("'")
				.append(escapeSql(this.cityname)).append("'");
		builder.append(" where ").append("uuid").append("=")
				.append("'").append(escapeSql(uuidExist)).append("'");
		return builder.toString();
	}

	public int getTrafficStatus() {
		return trafficStatus;
	}

	public void setTrafficStatus(int trafficStatus) {
		this.trafficStatus = trafficStatus;
	}

	public int getETAStatus() {
		return etaStatus;
	}

	public void setETAStatus(int etaStatus) {
		this.etaStatus = etaStatus;
	}

	public String getCityname() {
		return this.cityname;
	}

	/**
	 * A null name is stored as empty, so cityname stays non-null.
	 */
	public void setCityname(String cityname) {
		this.cityname = cityname == null ? "" : cityname;
	}

	/**
	 * 优先返回已有的城市名，否则从地址或数据库中解析
	 * 
	 * @return 一定不为空
	 */
	public String getCityNameFromAddressOrDB() {
		if (cityname != null && cityname.length() > 0) {
			return cityname;
		}
		// Falls back first to the 省…市 slice of the address, then to the ADCODE table. The result
		// is returned but not stored in cityname, so each call may query the database again.
		String name = extractCityFromAddress(address);
		if (name == null || name.length() <= 0)
			name = queryCityNameByAdcode(adcode);
		if (name == null) {
			name = "";
		}
		return name;
	}

	@Override
	public String toString() {
		// cityname and the status fields are left out of this text.
		return "PoiAddItem{" + "userkey='" + userkey + '\'' + ", uuid='" + uuid
				+ '\'' + ", title='" + title + '\'' + ", alias='" + alias
				+ '\'' + ", address='" + address + '\'' + ", tel='" + tel
				+ '\'' + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", leftime=" + leftime + ", distance=" + distance
				+ ", citycode='" + citycode + '\'' + ", adcode='" + adcode
				+ '\'' + ", poiid='" + poiid + '\'' + ", typecode='" + typecode
				+ '\'' + ", typedes='" + typedes + '\'' + ", extras='" + extras
				+ '\'' + ", time=" + time + ", modtime=" + modtime
				+ ", modify=" + modify + ", modtype='" + modtype + '\''
				+ ", updatetime=" + updatetime + '}';
	}

	public static String getLongAddress(Address geocodeResult) {
		StringBuffer sb = new StringBuffer();
		int maxLine = geocodeResult.getMaxAddressLineIndex();
		for (int i = 1; i <= maxLine; i++) {
			String line = geocodeResult.getAddressLine(i);
			if (line != null)
				sb.append(line);
		}
		String result = sb.toString();
		if (StringUtils.isEmpty(result)) {
			// String concatenation turns a null part into the text null, so a missing part shows
			// up as null in the result.
			result = geocodeResult.getSubLocality()
					+ geocodeResult.getThoroughfare()
					+ geocodeResult.getSubThoroughfare();
		}
		return result;
	}
}
