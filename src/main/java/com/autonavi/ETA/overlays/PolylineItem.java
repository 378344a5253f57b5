package com.autonavi.ETA.overlays;

import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * 线图层的元素
 */
public class PolylineItem extends MarkerBase {
	public PolylineOptions options;
	public Polyline polyline;
	private ArrayList colorPoints;

	public PolylineItem(String id, PolylineOptions options, Polyline polyline) {
		this(id, options, polyline, null);
	}

	public PolylineItem(String id, PolylineOptions options, Polyline polyline, ArrayList colorPoints) {
		this.id = id;
		this.options = options;
		this.polyline = polyline;
		this.colorPoints = colorPoints;
	}

	/**
	 * 每个点的颜色(ARGB)，没有时为null
	 */
	public ArrayList getColorPoints() {
		return colorPoints;
	}
}
