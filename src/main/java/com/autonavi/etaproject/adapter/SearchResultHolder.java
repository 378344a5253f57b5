/*
 * Row holder for one POI search result: initHoder fills the number, title, address, distance and
 * phone views. The distance is the POI's own distance when that is not -1. Otherwise it is the
 * straight-line distance from the GPS fix to the POI position. The POI goes into the route
 * button's tag and the phone number into the phone icon's tag, for click handlers to read.
 */
package com.autonavi.etaproject.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.RouteMapController;
import com.autonavi.etaproject.data.StringUtils;

public class SearchResultHolder {
	final SearchResultAdapter owner;
	
	public int index = 0;
	public PoiItem poi = null;
	public TextView titleView = null;
	public TextView addressView = null;
	public TextView distanceView = null;
	TextView indexView = null;

	public View phoneIcon = null;

	public TextView routeButton = null;
	public SearchResultHolder(SearchResultAdapter owner){
		this.owner = owner;
		this.index = 0;
		this.poi = null;
		this.titleView = null;
		this.addressView = null;
		this.distanceView = null;
		this.indexView = null;
		this.phoneIcon = null;
		this.routeButton = null;
	}

	public void initHoder(int index, PoiItem poi) {

		this.index = index;
		this.poi = poi;
		this.routeButton.setTag(this.poi);
		// Rows are numbered from 1, so position 0 shows "1".
		this.indexView.setText((index + 1) + "");
		// 标题
		this.titleView.setText(this.poi.getTitle());
		// 地址
		this.addressView.setText(this.poi.getSnippet());
		// 距离
		if (this.poi.getDistance() != -1) {
			// Above 1000 the value goes through StringUtils.formatMeter with a kilometre label. At
			// 1000 or less it goes through formatF with 1 and a metre label, so exactly 1000 shows
			// in metres.
			if (this.poi.getDistance() > 1000) {
				this.distanceView.setText(StringUtils
						.formatMeter(this.poi.getDistance()) + " 公里");
			} else {
				this.distanceView.setText(StringUtils.formatF(
						Integer.valueOf(this.poi.getDistance()), 1) + " 米");
			}
		} else {
			GpsHelper gh = GpsHelper.getInstance(owner.context);
			LatLng currentPos = gh.getGPSInfo().getBothPosition();
			// A zero latitude or longitude is treated as no fix. The distance text is then cleared,
			// so a recycled row shows no previous item's text.
			if (currentPos != null && currentPos.longitude != 0
					&& currentPos.latitude != 0) {
				float distance = RouteMapController
						.CalculateLineDistance(
								currentPos,
								new LatLng(this.poi.getLatLonPoint()
										.getLatitude(), this.poi
										.getLatLonPoint().getLongitude()));
				if (distance < 0) {
					this.distanceView.setText("");
				} else {
					if (distance > 1000) {
						this.distanceView.setText(StringUtils
								.formatMeter((int) distance) + " 公里");
					} else {
						this.distanceView.setText(StringUtils.formatF(
								Float.valueOf(distance), 1) + " 米");
					}
				}
			} else {
				this.distanceView.setText("");
			}
		}

		// When the POI has no phone, the icon is hidden and its tag cleared, so a reused row keeps
		// no old number.
		String phone = this.poi.getTel();
		if (!StringUtils.isEmpty(phone)) {
			this.phoneIcon.setVisibility(View.VISIBLE);
			this.phoneIcon.setTag(phone);
		} else {
			this.phoneIcon.setVisibility(View.GONE);
			this.phoneIcon.setTag(null);
		}
	}
}
