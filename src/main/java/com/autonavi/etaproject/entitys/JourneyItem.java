/*
 * Holds one trip's summary figures (time, distance, speeds, end time) plus its track data: sampled
 * points, key-point indexes with their times, and a speed list. Only the capacity constructor
 * creates the point, key-index and key-time collections, so addItem, addItems and addKey need an
 * object built that way.
 */
package com.autonavi.etaproject.entitys;

import android.graphics.Point;

import com.autonavi.ETA.TrackLogInfos;
import com.autonavi.etaproject.vars;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 行程详情
 * */
public class JourneyItem implements Serializable {
	
	public int			costDistance;						//距离
	public int 			costTime;							//耗时 
	public int			minSpeedTime;						//最低时速
	public int			maxSpeedTime;							//最高时速
	public Date			endDate;									//结束时间
	public double		averageSpeed;									//平均时速
	private ArrayList	points = null;
	private ArrayList  keyIndexes = null;	
	private HashMap keyTimes = null;
	private ArrayList speeds = null;
	private TrackLogInfos trackLogInfos = null;
	public int sampleStep = 1;//采样步长
	public int sampleSize = 20;//采样大小
	public JourneyItem(TrackLogInfos info,Date end_date,int min_speed_time,int max_speed_time,int cost_time, int cost_distance,double average_speed){
		endDate = end_date;
		minSpeedTime = min_speed_time;
		maxSpeedTime = max_speed_time;
		costTime = cost_time;
		costDistance = cost_distance;
		averageSpeed = average_speed;
		trackLogInfos = info;
	}
	public JourneyItem(TrackLogInfos info,Date end_date,int min_speed_time,int max_speed_time,int cost_time, int cost_distance,double average_speed,int capacity){
		this(info,end_date,min_speed_time,max_speed_time,cost_time,cost_distance,average_speed);
		// A negative capacity is clamped to 0, since ArrayList rejects a negative initial size
		// with an IllegalArgumentException.
		int j = Math.max(0, capacity);
		this.points = new ArrayList(j);
		this.keyIndexes = new ArrayList();
		this.keyTimes = new HashMap();
	}
	public void addItem(Point point) {
		this.points.add(point);
	}
	public void addItems(ArrayList p) {
		this.points.addAll(p);
	}
	/**
	 * Each key index goes into both the list and the map; adding the same index twice leaves two
	 * list entries but only the last time in the map.
	 */
	public void addKey(int index,long time){
		vars.showLog("添加关键点:"+index);
		this.keyIndexes.add(index);
		this.keyTimes.put(index, time);
	}
	/**
	 * The getters hand out the live collections, so changes callers make to them show up here.
	 */
	public ArrayList getKeyIndex() {
		return keyIndexes;
	}
	public HashMap getKeyTime() {
		return keyTimes;
	}
	/**
	 * 获取信息
	 */
	public ArrayList getPoint() {
		return points;
	}
	/**
	 * Null until setSpeedList supplies a list.
	 */
	public ArrayList getSpeedList() {
		return speeds;
	}

	public void setSpeedList(ArrayList speedlist) {
		this.speeds = speedlist;
	}
	@Override
	public String toString() {
		return "JourneyItem{" +
				"end_data_=" + endDate +
				", min_speed_time_=" + minSpeedTime +
				", max_speed_time_=" + maxSpeedTime +
				", cost_time_=" + costTime+
				", cost_distance_=" + costDistance +
				", items_=" + points +
				", key_indexs_=" + keyIndexes +
				", key_times_=" + keyTimes +
				'}';
	}

}
