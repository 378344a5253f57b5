/*
 * Looks up an address for a coordinate: setParams passes the point to the result entity and builds
 * the query, and getResult returns that entity, which the XML handler registered in the
 * constructor fills.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.AOSRegeocodeInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RegeocodeInfoQuery extends HttpCommand{

	private AOSRegeocodeInfo regeocodeInfo = null;
	
	public RegeocodeInfoQuery(String url, String format){
		super(url, format);
		
		regeocodeInfo = new AOSRegeocodeInfo();
		setXmlHandler(regeocodeInfo.getEntityHandler(this));
		
	}

	@Override
	public AOSRegeocodeInfo getResult() {
		return regeocodeInfo;
	}
	
	public void setParams(double longitude, double latitude) {
		// The entity receives latitude first, while the query lists longitude first. Doubles are
		// written by string concatenation, so 116.5 becomes "116.5".
		regeocodeInfo.setLatLonParams(latitude, longitude);
		params = new ArrayList<BasicNameValuePair>();    
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		
		params.add(new BasicNameValuePair("s_longitude", "" + longitude));
		params.add(new BasicNameValuePair("s_latitude", "" + latitude));
		
		params.add(new BasicNameValuePair("near", "true"));
		
		
	}

}
