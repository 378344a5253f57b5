package com.autonavi.ETA.overlays;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 点图层的元素
 */
public class MarkerItem extends MarkerBase {
	public MarkerOptions options;
	public Marker marker;

	public MarkerItem(String id, MarkerOptions options, Marker marker) {
		this.id = id;
		this.options = options;
		this.marker = marker;
	}

	/**
	 * id作为符号的键，由SymbolRenderer画出后改为marker的id
	 */
	public MarkerItem(LatLng position, boolean draggable, String id) {
		this(id, new MarkerOptions().position(position).draggable(draggable), null);
	}
}
