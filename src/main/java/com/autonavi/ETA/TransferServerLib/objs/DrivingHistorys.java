/*
 * Holds one driving record: its timestamp, route points, score, distance, time figures and
 * per-level counts of driving events.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 驾车记录信息
 */
public class DrivingHistorys {
	public long timstamp = 0;
	/**
	 * The record history converter fills this with the origin point first and then the destination
	 * point.
	 */
	public ArrayList points = new ArrayList();
	public String rid = "";
	public String url = "";
	public int score = 0;
	public String pathid = "";
	public double distance = 0.0;
	public int timecost = 0;
	public int jamstime = 0;
	/**
	 * Values are totalDrivingEvents objects.
	 */
	public HashMap driveevents = new HashMap(); //可能为空，key为事件的严重级别

	/**
	 * Counts of each kind of driving event for one severity level.
	 */
	public static class totalDrivingEvents {
		public int accelerations = 0; //加速
		public int breaks = 0; //减速
		public int turnLefts = 0; //左转
		public int turnRights = 0; //右转
		public int changeLeftLane = 0; //向左变道
		public int changeRightLane = 0; //向右变道

		public totalDrivingEvents() {
		}

		public totalDrivingEvents(int _accelerations, int _breaks, int _turnLefts, int _turnRights, int _changeLeftLane, int _changeRightLane) {
			this.accelerations = _accelerations;
			this.breaks = _breaks;
			this.turnLefts = _turnLefts;
			this.turnRights = _turnRights;
			this.changeLeftLane = _changeLeftLane;
			this.changeRightLane = _changeRightLane;
		}
	}
}
