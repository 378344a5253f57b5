/*
 * Holds one supported city's adcode, name, version and md5 string.
 */
package com.autonavi.eta.TransferServerLib.objs;

/**
 * 交通拥堵支持城市查询返回的支持城市列表类 <br/>
 **/
public class CongestSupportCitysInfo  {
	public String adcode = "";
	public String name = "";
	public String ver = "";
	public String md5 = "";
}
