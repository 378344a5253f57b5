package com.autonavi.ETA.render;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.ETA.GraphicLayers.PointLayer;
import com.autonavi.ETA.Symbols.PointSymbol;
import com.autonavi.ETA.overlays.MarkerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 按元素id取符号绘制点图层：id等于符号键的元素用该符号画出，画出后id改为marker的id
 */
public class SymbolRenderer {
	private HashMap<String, PointSymbol> symbols = new HashMap<String, PointSymbol>();

	public void addSymbol(String key, PointSymbol symbol) {
		symbols.put(key, symbol);
	}

	public void render(PointLayer layer) {
		AMap amap = layer.getAmap();
		ArrayList points = layer.getPoints();
		if (amap == null || points == null) {
			return;
		}
		for (int i = 0; i < points.size(); i++) {
			MarkerItem item = (MarkerItem) points.get(i);
			PointSymbol symbol = symbols.get(item.id);
			if (symbol == null) {
				continue;
			}
			item.options.title("p");
			item.options.icon(symbol.getBitmapDescriptor());
			item.options.anchor(symbol.getOffsetX(), symbol.getOffsetY());
			Marker marker = amap.addMarker(item.options);
			item.marker = marker;
			item.id = marker.getId();
		}
	}

	public void destroy() {
		Iterator<PointSymbol> iter = symbols.values().iterator();
		while (iter.hasNext()) {
			iter.next().destroy();
		}
		symbols.clear();
	}
}
