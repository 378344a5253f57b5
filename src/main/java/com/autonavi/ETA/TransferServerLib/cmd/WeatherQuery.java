/*
 * Requests weather for a place: the constructor registers the result entity's XML handler,
 * setParams4FullWeather or setParams4LiteWeather fills the query through addParams, and getResult
 * returns the entity. The two setters differ only in the today and index flags.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.ValueaddedWeatherInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class WeatherQuery extends HttpCommand {
	private ValueaddedWeatherInfo weatherInfo = null;
	
	public WeatherQuery(String url, String format) {
		super(url, format);
		weatherInfo = new ValueaddedWeatherInfo();
		setXmlHandler(weatherInfo.getEntityHandler(this));
	}
	
	private void addParams(String appId, String adcode, String longitude, String latitude, boolean today, boolean index, int pic) {
		// appId is not added to the list. adcode is sent only when it is non-null and non-empty,
		// while longitude and latitude are always added as given and pm25 is always 1.
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		if (adcode != null && !adcode.equalsIgnoreCase("")) {
			params.add(new BasicNameValuePair("s_adcode", adcode));
		}
		params.add(new BasicNameValuePair("s_longitude", longitude));
		params.add(new BasicNameValuePair("s_latitude", latitude));
		params.add(new BasicNameValuePair("today", today ? "true" : "false"));
		params.add(new BasicNameValuePair("index", index ? "true" : "false"));
		params.add(new BasicNameValuePair("pic", String.valueOf(pic)));
		params.add(new BasicNameValuePair("pm25", "1"));
	}
	
	@Override
	public ValueaddedWeatherInfo getResult() {
		return weatherInfo;
	}
	
	public void setParams4FullWeather(String appId, String adcode, String longitude, String latitude) {
		// Full weather sets today false and index true; the lite setter below reverses both, and
		// both send pic 0.
		addParams(appId, adcode, longitude, latitude, false, true, 0);
	}
	
	public void setParams4LiteWeather(String appId, String adcode, String longitude, String latitude) {
		addParams(appId, adcode, longitude, latitude, true, false, 0);
	}
}
