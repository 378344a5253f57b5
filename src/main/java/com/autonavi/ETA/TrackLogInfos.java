/*
 * Serializable summary of one recorded track: totals, fastest and slowest kilometre figures,
 * congestion time, the track points with selected key points and their indexes, and per-segment
 * average speeds. It only holds data, with no checks between fields.
 */
package com.autonavi.ETA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class TrackLogInfos implements Serializable {
	public Date finishTime; // 记录完成时间

	@Deprecated
	public int totalTime = 0;

	public int realDuration = 0;

	public double totalDistance = 0f; // 总距离

	public int fastestKmTime = 0; // 最快1km用时

	public int slowestKmTime = 0; // 最慢1km用时

	public String fastestKmIndexes = ""; // 最快1km区间的点标号

	public String slowestKmIndexes = ""; // 最慢1km区间的点标号

	public double averageSpeed = 0f; // 平均速度

	public int pointCount; // 轨迹点数

	public int congestionTime = 0; // 拥堵时间

	public ArrayList<TrackPointItem> keyPoints = new ArrayList<TrackPointItem>();

	public ArrayList<Integer> keyPointsIndex = new ArrayList<Integer>();

	public ArrayList<TrackPointItem> pointItems = new ArrayList<TrackPointItem>();	//轨迹点
	
	public ArrayList<Double> averageSpeedPerSegment = new ArrayList<Double>();

	@Override
	public String toString() {
		// realDuration and pointCount are left out of this string, while the deprecated totalTime
		// is still printed.
		return "TrackLogInfos{" + "finishTime=" + finishTime + ", totalTime="
				+ totalTime + ", totalDist=" + totalDistance
				+ ", fastOneKmTime=" + fastestKmTime + ", slowestOneKmTime="
				+ slowestKmTime + ", fastOneIndexs='" + fastestKmIndexes + '\''
				+ ", slowestOneIndexs='" + slowestKmIndexes + '\''
				+ ", averageSpeed=" + averageSpeed + ", congestionTime="
				+ congestionTime + ", keyPoints=" + keyPoints
				+ ", keyPointsIndex=" + keyPointsIndex + ", pointItems="
				+ pointItems + ", averageSpeedPer=" + averageSpeedPerSegment
				+ '}';
	}
}
