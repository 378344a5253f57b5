package com.autonavi.ETA.overlays;

/**
 * 图层元素的基类，id为空表示尚未画到地图上
 */
public class MarkerBase {
	public String id = "";
}
