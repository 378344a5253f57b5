package com.autonavi.ETA.model;

import com.amap.api.maps.model.LatLng;

/**
 * 定位信息：GPS点（地图坐标与原始坐标）、网络定位点及所在城市。未定位的点为(0,0)。
 */
public class GpsInfo implements Cloneable {
	private double geoLng_gps = 0;
	private double geoLat_gps = 0;
	private double geoLng_gps_real = 0;
	private double geoLat_gps_real = 0;
	private double geoLng_net = 0;
	private double geoLat_net = 0;
	private float accuracy = 0;
	private float direction = 0;
	private float speed = 0; // m/s
	private long time = 0;
	private String cityCode = "";
	private String cityDesc = "";
	private String province = "";
	private String city = "";
	private String adCode = "";
	private String district = "";

	public LatLng getGPSPosition() {
		return new LatLng(geoLat_gps, geoLng_gps);
	}

	public LatLng getNetPosition() {
		return new LatLng(geoLat_net, geoLng_net);
	}

	/**
	 * 有GPS点时取GPS点，否则取网络定位点
	 */
	public LatLng getBothPosition() {
		if (geoLat_gps != 0 || geoLng_gps != 0) {
			return getGPSPosition();
		}
		return getNetPosition();
	}

	@Override
	public GpsInfo clone() {
		try {
			return (GpsInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public double get_geoLng_gps() {
		return geoLng_gps;
	}

	public void set_geoLng_gps(double geoLng_gps) {
		this.geoLng_gps = geoLng_gps;
	}

	public double get_geoLat_gps() {
		return geoLat_gps;
	}

	public void set_geoLat_gps(double geoLat_gps) {
		this.geoLat_gps = geoLat_gps;
	}

	public void set_geoLng_gps_real(double geoLng_gps_real) {
		this.geoLng_gps_real = geoLng_gps_real;
	}

	public void set_geoLat_gps_real(double geoLat_gps_real) {
		this.geoLat_gps_real = geoLat_gps_real;
	}

	public void set_geoLng_net(double geoLng_net) {
		this.geoLng_net = geoLng_net;
	}

	public void set_geoLat_net(double geoLat_net) {
		this.geoLat_net = geoLat_net;
	}

	public float get_accuracy() {
		return accuracy;
	}

	public void set_accuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float get_direction() {
		return direction;
	}

	public void set_direction(float direction) {
		this.direction = direction;
	}

	public float get_speed() {
		return speed;
	}

	public void set_speed(float speed) {
		this.speed = speed;
	}

	public long get_time() {
		return time;
	}

	public void set_time(long time) {
		this.time = time;
	}

	public String get_cityCode() {
		return cityCode;
	}

	public void set_cityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void set_cityDesc(String cityDesc) {
		this.cityDesc = cityDesc;
	}

	public void set_province(String province) {
		this.province = province;
	}

	public String get_city() {
		return city;
	}

	public void set_city(String city) {
		this.city = city;
	}

	public String get_adCode() {
		return adCode;
	}

	public void set_adCode(String adCode) {
		this.adCode = adCode;
	}

	public void set_district(String district) {
		this.district = district;
	}
}
