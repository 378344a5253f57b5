/*
 * Serializable holder for one computed route: totals for distance, time and traffic lights,
 * untyped guidance and traffic lists, engine guide items, and per-segment data in segments
 * alongside segNum and segPointInfo.
 */
package com.autonavi.ETA.Tbtnavi;

import com.autonavi.tbt.NaviGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteObj implements Serializable
{

	private static final long serialVersionUID = 1702152144410548349L;
	public Object lock = new Object[0];
	public String routeId = "";
	public int totalDistance = 0;  //路线总长度
	public int totalTime = 0; //路线总时间
	public int totalTrafficLights = 0; //总信号灯数量
	public ArrayList guideInfos = new ArrayList();; //导航信息(转向信息)
	public ArrayList trafficInfos = new ArrayList(); //路况信息
	public NaviGuideItem[] guideItems;
	public String version = "";
	public int segNum = 0;
	public ArrayList<Integer> segPointInfo = new ArrayList<Integer>();
	public ArrayList<SegmentObj> segments = new ArrayList<SegmentObj>();

}
