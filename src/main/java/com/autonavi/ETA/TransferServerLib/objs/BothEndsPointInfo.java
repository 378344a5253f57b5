package com.autonavi.eta.TransferServerLib.objs;

/**
 * 行程的起点或终点
 */
public class BothEndsPointInfo {
	public String name = "";
	public double lon = 0;
	public double lat = 0;

	public BothEndsPointInfo() {
	}

	public BothEndsPointInfo(String name, double lon, double lat) {
		this.name = name;
		this.lon = lon;
		this.lat = lat;
	}
}
