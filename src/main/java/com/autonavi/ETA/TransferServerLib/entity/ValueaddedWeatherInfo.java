/*
 * Result entity for value-added weather: city code, publish time, a summary, and a Weather object.
 * It is read from XML by a ValueaddedWeatherParser bound to this instance; there is no JSON path.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.Weather;

import org.xml.sax.helpers.DefaultHandler;

public class ValueaddedWeatherInfo extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	public String cityCode = "";
	public String publishTime = "";
	public String weatherSummary = "";
	/**
	 * Created in the constructor, so getWeather returns a non-null object before any parse unless
	 * something reassigns it.
	 */
	Weather weather;

	public ValueaddedWeatherInfo() {
		// Sets the same "" values the initializers already gave; weatherSummary is not reset here.
		cityCode = "";
		publishTime = "";
		weather = new Weather();
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (saxHandler == null)
			saxHandler = new ValueaddedWeatherParser(this);
		return saxHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand){
		return null;
	}

	public Weather getWeather() {
		return weather;
	}
}
