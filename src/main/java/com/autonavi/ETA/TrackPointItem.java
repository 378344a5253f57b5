/*
 * Serializable record of one track point: index, coordinates, time, direction and speed, with a
 * fixed serialVersionUID.
 */
package com.autonavi.ETA;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class TrackPointItem implements Serializable {
	private static final long serialVersionUID = -3143988191077295052L;

	public int index = 0;
	public double lon = 0.0;
	public double lat = 0.0;
	public long time = 0; // 记录点时间
	public int direction = 0; // 方向
	public double speed = 0; // 速度

	public LatLng getPoint() {
		// LatLng takes latitude first, so the arguments run in the opposite order to the field
		// declarations.
		return new LatLng(lat, lon);
	}

	@Override
	public String toString() {
		return "TrackPointItem{" + "index=" + index + ", lon=" + lon + ", lat="
				+ lat + ", time=" + time + ", direction=" + direction
				+ ", speed=" + speed + '}';
	}
}
