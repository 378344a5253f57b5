/*
 * Serializable record for one route segment: the range of link indexes it spans, its length and
 * travel time, untyped lists of links, road statuses, traffic lights and points, and two counts.
 */
package com.autonavi.ETA.Tbtnavi;

import java.io.Serializable;
import java.util.ArrayList;

public class SegmentObj implements Serializable
{
	
	private static final long serialVersionUID = 5524313075088717981L;
	
	public int startLinkIndex = 0; //起始Link索引
	public int endLinkIndex = 0; //结束Link索引
	public int length = 0;  //段长度
	public int travelTime = 0; //段耗时
	public ArrayList links = new ArrayList();;
	public ArrayList roadStatusList = new ArrayList();
	public ArrayList trafficLights = new ArrayList();
	public ArrayList points = new ArrayList(); //坐标点
	public int linkNum = 0;
	public int locationCodeNum = 0;
	
}
