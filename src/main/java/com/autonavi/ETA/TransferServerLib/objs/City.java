/*
 * Serializable city record holding adcode, name and coordinates as strings.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 5867028800917386910L;
	
	public String id = "";			//城市adcode
	public String name = "";		//城市名称
	public String longitude = "";	//经度
	public String latitude = "";	//纬度
	
	@Override
	public String toString() {
		// Prints every field, each wrapped in single quotes.
		return "City{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				'}';
	}
}
