/*
 * Serializable holder of one city's air quality readings, all kept as strings that default to
 * empty text.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 空气质量 <br/>
 */
public class AirQuality implements Serializable {

	public String city = "";
	public String PM25 = "";
	public String AQI = "";
	public String PM10 = "";
	public String CO = "";
	public String NO2 = "";
	public String O3 = "";
	public String SO2 = "";
	public String time = "";
}
