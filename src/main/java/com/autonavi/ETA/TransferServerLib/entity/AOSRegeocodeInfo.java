/*
 * Wraps a reverse-geocoding result. Callers record the queried coordinates with setLatLonParams,
 * and a SAX handler built around this object handles the XML reply. The getters then read
 * province, city and details of the first listed POI, crossing or road. Each string getter returns
 * an empty string when regeocodeInfo is null.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.amap.api.services.core.LatLonPoint;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.RegeocodeObj;

import org.xml.sax.helpers.DefaultHandler;

public class AOSRegeocodeInfo extends absEntity
{

	private HttpCommand callback = null;
	private DefaultHandler entityHandler = null;
	
	RegeocodeObj regeocodeInfo = null;
	
	private double latitude = 0;
	private double longitude = 0;
	
	private static final double INVALID_DISTANCE_TO_POI = 50;
	private static final double INVALID_DISTANCE_TO_CROSS = 70;
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) 
	{
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new RegeocodeHandler(this);
		}	
		return entityHandler;
	}


	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}

	
	public RegeocodeObj getRegeocodeInfo()
	{
		return regeocodeInfo;
	}
	
    public void setLatLonParams(double latitude, double longitude)
    {
    	this.latitude = latitude;
    	this.longitude = longitude;
    }
    
    /**
     * Builds a new point on each call from the stored coordinates, which stay 0, 0 until
     * setLatLonParams runs.
     */
    public LatLonPoint getParamLatLonPoint()
    {
    	return new LatLonPoint(latitude, longitude);
    }
    
	public String getProvince(){
		return regeocodeInfo != null ? regeocodeInfo.province
				: "";
	}

	public String getCityname() {
		return regeocodeInfo != null ? regeocodeInfo.city
				: "";
	}
	
	/**
	 * Reads regeocodeInfo without a null check; the getters below test regeocodeInfo before
	 * calling it.
	 */
	public boolean hasPoi()
	{
		return regeocodeInfo.poi_list != null && regeocodeInfo.poi_list.size() > 0;		
	}
	
	private boolean hasCross()
	{
		return regeocodeInfo.cross_list != null && regeocodeInfo.cross_list.size() > 0;		
	}
	
	public String getPoiName() 
	{
		String poiName = "";
		// Falls back in order: first POI name, else first crossing name, else first road name.
		// With none of these, or a null name, the result is an empty string.
		if(regeocodeInfo != null) 
		{
			if(hasPoi())
			{
				poiName = regeocodeInfo.poi_list.get(0).name;
			}
			else if (hasCross())
			{
				poiName = regeocodeInfo.cross_list.get(0).name;
			}
			else if (regeocodeInfo.road_list != null && regeocodeInfo.road_list.size() > 0)
			{
				poiName = regeocodeInfo.road_list.get(0).name;
			}
			
		}
		
		if(poiName==null)
		{
			poiName = "";
		}
		
		return poiName;
	}
	
	
	public String getPoiAddress()
	{
		if(regeocodeInfo != null)
		{
			// The address is returned as stored, without the null-to-empty substitution applied to
			// name, phone and id.
			if(hasPoi() )
			{
				return regeocodeInfo.poi_list.get(0).address;
			}
		}
		
		return "";
	}
	
	
	
	
	public String getPoiTel() 
	{
		String poiTel = "";
		if(regeocodeInfo != null)
		{
			if(hasPoi())
			{
				poiTel = regeocodeInfo.poi_list.get(0).tel;
			}
		}
		
		if(poiTel==null)
		{
			poiTel="";
		}
		
		return poiTel;
	}
	
	public String getPoiID() 
	{
		String poiid = "";
		
		if(regeocodeInfo != null) 
		{
			if(hasPoi())
			{
				poiid = regeocodeInfo.poi_list.get(0).poiid;
			}
		}
		if(poiid==null)
			poiid = "";
		
		return poiid;
	}
}
