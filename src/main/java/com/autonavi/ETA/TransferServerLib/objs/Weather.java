/*
 * Bundles air quality, forecast and living-index data into one serializable object. Each part is
 * constructed with the object, so none of the three starts as null.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 
 * @天气类
 * 
 */
public class Weather implements Serializable {
	private static final long	serialVersionUID	= 4430071266269755576L;
	public AirQuality			airQuality			= new AirQuality();
	public Forecast				forecast			= new Forecast();
	public Livingindex			livingindex			= new Livingindex();
}
