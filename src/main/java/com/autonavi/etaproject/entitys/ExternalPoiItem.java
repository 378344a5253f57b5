/*
 * Wraps a map-search PoiItem together with its surrounding-category name, type code, icon value
 * and a custom price with unit, and can flatten itself into an Android Parcel.
 */
package com.autonavi.etaproject.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

public class ExternalPoiItem implements Parcelable{
	private PoiItem poiItem = null;			//周边item
	private String aroundName = null;		//类型
	private int aroundType;					//周边类型
	private int aroundTypeIcon;				//类型图标
	private String customPrice;
	private String customPriceUnit;
	public ExternalPoiItem(PoiItem poiitem,String aroundname,int aroundtype,int aroundtimage){
		poiItem = poiitem;
		aroundName = aroundname;
		aroundType = aroundtype;
		aroundTypeIcon = aroundtimage;
		// Price and unit start as empty strings rather than null, so the getters return non-null
		// text until setCustomPrice is called.
		customPrice = new String();
		customPriceUnit = new String();
	}
	@Override
	public int describeContents() {

		return 0;
	}
	public String getAroundName() {
		return aroundName;
	}
	public int getAroundType() {
		return aroundType;
	}
	public String getCustomPrice() {
		return customPrice;
	}
	public String getCustomPriceUnit() {
		return customPriceUnit;
	}
	public PoiItem getPoiItem() {
		return poiItem;
	}
	public int getmAroundTypeIcon() {
		return aroundTypeIcon;
	}
	public void setCustomPrice(String customprice, String custompriceunit) {
		customPrice = customprice;
		customPriceUnit = custompriceunit;
	}
	public void setPoiItem(PoiItem poiItem) {
		this.poiItem = poiItem;
	}
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Requires a non-null poiItem; its own parcel form goes first, then name, type and icon,
		// and any reader must take them back in that order.
		poiItem.writeToParcel(dest, flag);
		dest.writeString(aroundName);
		dest.writeInt(aroundType);
		dest.writeInt(aroundTypeIcon);
	}

}
