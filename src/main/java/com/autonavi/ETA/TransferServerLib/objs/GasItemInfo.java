/*
 * Serializable record of one gas station's details, with text fields that start empty and numeric
 * fields that start at 0.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 一个加油站的详细信息
 */
public class GasItemInfo implements Serializable {
	private static final long serialVersionUID = -1001837372247240884L;

	public String poiid = "";      //加油站的poiid
	public String adcode = "";     //加油站的行政区划代码
	public String name = "";       //店名称
	public String address = "";    //地址
	public String type = "";        //类型
	public String landmark = "";    //标签
	public String telephone = "";   //联系方式
	public String tag = "";         //加油站标签
	public double latitude = 0;     //加油站的纬度坐标
	public double longitude = 0;    //加油站的经度坐标
	public double distance = 0;     //加油站距离起点的物理距离值
	public int total = 0;           //用户评价总数
	public int star_yes = 0;        //好评数
	public int star_no = 0;         //差评数
	public double price = 0;        //价格
	public int is_public = 0;
	public int data_source = 0;     //数据来源
	public int verified = 0;        //是否已审核
	public double reliablility = 0; //可靠度
	/**
	 * price93 and price97 are separate from the single price field and default to 0.
	 */
	public double price93 = 0D;
	public double price97 = 0D;
	public String last_update = ""; //更新时间
	public String images = "";      //图片信息

	@Override
	public String toString() {
		// Lists every field, the two extra prices included. Only the string fields are wrapped in
		// quotes, so an empty string shows as two quote marks while an unset number shows as 0 or
		// 0.0.
		return "GasItemInfo{" +
				"poiid='" + poiid + '\'' +
				", adcode='" + adcode + '\'' +
				", name='" + name + '\'' +
				", address='" + address + '\'' +
				", type='" + type + '\'' +
				", landmark='" + landmark + '\'' +
				", telephone='" + telephone + '\'' +
				", tag='" + tag + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", distance=" + distance +
				", total=" + total +
				", star_yes=" + star_yes +
				", star_no=" + star_no +
				", price=" + price +
				", is_public=" + is_public +
				", data_source=" + data_source +
				", verified=" + verified +
				", reliablility=" + reliablility +
				", price93=" + price93 +
				", price97=" + price97 +
				", last_update='" + last_update + '\'' +
				", images='" + images + '\'' +
				'}';
	}
}
