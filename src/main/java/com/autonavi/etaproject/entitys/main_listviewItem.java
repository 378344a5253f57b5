/*
 * Holds one favourite place for a list row: its stored point data (name, address, coordinates,
 * city code, type and modification fields) plus an estimated remaining time and distance used only
 * for display. getItems builds items from a database cursor, generateSql turns one back into an
 * INSERT statement for tb_fav_poi, and writeToParcel flattens it for passing between Android
 * components. The uuid is created lazily on first read, so getUUID and generateSql share the same
 * value once it is assigned.
 */
package com.autonavi.etaproject.entitys;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.data.CommonUtils;

import java.util.ArrayList;

public class main_listviewItem implements Parcelable{
	/**
	 * An empty uuid is the signal for getUUID to generate one.
	 */
	private String uuid ="";
	private String name=" ";
	private String address=" ";
	private double longitude;
	private double latitude;
	private String modtype="NULL";	
	private int  citycode ;
	private int piotype;
	private int modify;
	private long leftTime ;  //剩余时间
	private int leftKilometer ;  //预估里程
	private long time = 0;
	private long modtime = 0;
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setTimeAdModtime(long time,long mtime) {
		this.time = time;
		this.modtime =mtime;
	}
	public long getModtime() {
		return modtime;
	}
	public void setModtime(long modtime) {
		this.modtime = modtime;
	}
	/**
	 * Builds a display-only item; the point fields keep their defaults, so uuid stays empty until
	 * getUUID is called.
	 */
	public main_listviewItem(long etaDateTime,int disTance,String name){
		this.leftTime = etaDateTime;
		this.leftKilometer = disTance;
		this.name=name;
	}
	public main_listviewItem(String name,String address,double longitude,double latitude,int citycode,int piotype,int modify,String modtype){
		this.name = name;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.citycode = citycode;
		this.piotype = piotype;
		this.modify = modify;
		this.modtype = modtype;
	}
	
	public String getFormatTime()
	{
		// Treats leftTime as milliseconds and divides it down to whole minutes, padded to a width
		// of two: 185000 gives " 3".
		return String.format("%1$2d", leftTime/(1000*60));
	}
	public String getFormatMeter()
	{
		// Below 1000 the raw value is returned; otherwise it is shown in kilometres with two
		// decimals, so 850 gives 850 and 2500 gives 2.50. The decimal separator follows the
		// default locale.
		if(leftKilometer<1000){ //<1千米
			return leftKilometer+"";
		}else{     //>=1千米
			return String.format("%1$.2f", leftKilometer/1000f);
		}	
	}
	public void setLeftTime(long time)
	{
		this.leftTime = time;
	}
	public long getLeftTime()
	{
		return this.leftTime;
	}
	
	public void setLeftKilometer(int kilometer)
	{
		this.leftKilometer = kilometer;
	}
	public int getLeftKilometer()
	{
		return this.leftKilometer;
	}
	
	
	public void setLeftTimeAndMeters(long time,int distance)
	{
		this.leftTime =  time;
		this.leftKilometer = distance;
	}
	
	/**
	 * Reads every remaining row from the cursor's current position onward. A null cursor returns
	 * null, and a cursor with no rows left returns an empty list. time, modtime and the display
	 * fields are not read, so they stay at their defaults. The cursor is left open for the caller.
	 */
	public static ArrayList getItems(Cursor cursor) {
		if(cursor != null) {
			ArrayList list = new ArrayList();
			while(cursor.moveToNext()) {
				String uuid =cursor.getString(cursor.getColumnIndex("uuid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				int citycode = cursor.getInt(cursor.getColumnIndex("citycode"));
				int piotype = cursor.getInt(cursor.getColumnIndex("piotype"));
				int modify =cursor.getInt(cursor.getColumnIndex("modify"));
				String modtype = cursor.getString(cursor.getColumnIndex("modtype"));
				
				main_listviewItem item = new main_listviewItem(name,address,longitude,latitude,citycode,piotype,modify,modtype);			
				item.setUUID(uuid);
				list.add(item);
			}
			return list;
		}else{
			return null;
		}
	}
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	public String generateSql() {
		StringBuilder sb = new StringBuilder();
		// String values are quoted and escaped, while numbers are written bare. The column list
		// and the value order have to stay aligned. Calling getUUID here assigns a uuid to this
		// item if it had none.
		sb.append("insert into  ").append("tb_fav_poi");
		sb.append("(").append("token,").append("uuid,");
		sb.append("name,").append("address,");
		sb.append("longitude,").append("latitude,");
		sb.append("citycode,").append("piotype,");
		sb.append("time,").append("modtime,");
		sb.append("modify,").append("modtype ) values(");
		sb.append("'").append(escapeSql(ServerConfig.getToken())).append("',");
		sb.append("'").append(escapeSql(getUUID())).append("',");
		sb.append("'").append(escapeSql(name)).append("',");
		sb.append("'").append(escapeSql(address)).append("',");
		sb.append(longitude).append(",").append(latitude).append(",");
		sb.append(citycode).append(",").append(piotype).append(",");
		sb.append(time).append(",").append(modtime).append(",");
		sb.append(modify).append(",'").append(escapeSql(modtype)).append("');");
		
		return sb.toString();
	}
	public String getUUID() {
		// The uuid is generated once and kept, so later calls and generateSql see the same value.
		if(StringUtils.isEmpty(uuid))
		{
			uuid = CommonUtils.geneUUID();
		}
		return uuid;
	}
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getModtype() {
		return modtype;
	}
	public void setModtype(String modtype) {
		this.modtype = modtype;
	}
	public int getCitycode() {
		return citycode;
	}
	public void setCitycode(int citycode) {
		this.citycode = citycode;
	}
	public int getModify() {
		return modify;
	}
	public void setModify(int modify) {
		this.modify = modify;
	}
	public static final Parcelable.Creator CREATOR = new MainListItemCreator();
	/**
	 * Fields are written in a fixed order. Whatever reads this parcel has to read them back in
	 * exactly this order and with the same types.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(time);
		out.writeLong(modtime);
        out.writeLong(leftTime);
        out.writeInt(leftKilometer);
        out.writeString(uuid);
        out.writeString(name);
        out.writeString(address);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeInt(citycode);
        out.writeInt(piotype);
        out.writeInt(modify);
        out.writeString(modtype);
  }
	public int describeContents() {
        return 0;
  }
	
}
