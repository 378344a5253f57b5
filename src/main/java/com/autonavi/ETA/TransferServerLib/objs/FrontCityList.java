/*
 * Holds one weather-supported city's adcode, name, version and md5.
 */
package com.autonavi.eta.TransferServerLib.objs;

/**
 * 天气支持城市查询返回的支持城市列表类
 */
public class FrontCityList{
	public String adcode = "";
	public String name = "";
	public String ver = "";
	public String md5 = "";
}
