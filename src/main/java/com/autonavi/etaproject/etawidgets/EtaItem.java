/*
 * Holds one destination row shown by the notification-bar widget: its identity, its coordinates,
 * the latest ETA result and the bookkeeping that WidgetService uses to schedule refreshes.
 * WidgetService keeps these items in its cached list and reads them in refreshEtaItems to decide
 * which rows need a new request. requestEta, onRequestFinish and updateEtaItem then write back
 * connecting, updatetime, linenumber, leftime, distance and traffic state. The class is
 * Serializable, so an item can travel in an Intent or Bundle as one object.
 */
package com.autonavi.etaproject.etawidgets;

import java.io.Serializable;

/**
 * 此Class定义了设置通知栏部件的最关键的一条数据
 *
 */
public class EtaItem implements Serializable {

	/**
	 * Fixed explicitly so Java does not derive the ID from the class shape, and adding or removing
	 * fields keeps stored or passed forms readable.
	 */
	private static final long serialVersionUID = 563841892812384983L;
	
	/**
	 * ETA刷新时候用
	 */
	private String uuid;
	/**
	 * 目的地
	 */
	private String title;

	private double latitude;

	private double longitude;

	/**
	 * 剩余路程
	 */
	private int distance;

	private int costtime;

	/**
	 * 剩余时间（秒）
	 */
	private int leftime = -1;
	/**
	 * 路况状态
	 */
	private int trafficState;
	/**
	 * 别名
	 */
	private String alias;
	/**
	 * 城市代码
	 */
	private String citycode;
	/**
	 * 行政区划
	 */
	private String adcode;

	/**
	 * Millisecond timestamp of the last finished or failed request. The default 0 makes an item
	 * count as stale at once, because the service refreshes a row only when now minus this value
	 * exceeds 60000.
	 */
	private long updatetime = 0;

	/**
	 * True while an ETA request for this row is outstanding; refreshEtaItems skips such rows so
	 * the same destination is not requested twice at once.
	 */
	private boolean connecting = false;
	
	/**
	 * Index of this item in the service's cached list, used to route the response back to the
	 * right row; -1 means unassigned and makes updateEtaItem reject the result.
	 */
	private int linenumber = -1;

	public String getAdcode() {
		return adcode;
	}

	public String getAlias() {
		return alias;
	}

	public String getCitycode() {
		return citycode;
	}

	public int getCosttime() {
		return costtime;
	}

	public int getDistance() {
		return distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLeftime() {
		return leftime;
	}

	public int getLinenumber() {
		return linenumber;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the trafficState field despite the underscored name; setTraffic_state below writes
	 * the same field.
	 */
	public int getTraffic_state() {
		return trafficState;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	public void setCosttime(int costtime) {
		this.costtime = costtime;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLeftime(int leftime) {
		this.leftime = leftime;
	}

	public void setLinenumber(int linenumber) {
		this.linenumber = linenumber;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTraffic_state(int trafficState) {
		this.trafficState = trafficState;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString()
	{
		// trafficState and linenumber are left out of this text.
		return "EtaItem{" +
				"uuid='" + uuid + '\'' +
				", title='" + title + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", updatetime=" + updatetime +
				", connecting=" + connecting +
				", alias='" + alias + '\'' +
				", citycode='" + citycode + '\'' +
				", adcode='" + adcode + '\'' +
				", leftime=" + leftime +
				", costtime=" + costtime +
				", distance=" + distance +
				'}';
	}
}
