package com.autonavi.eta.TransferServerLib.entity;

/**
 * Plain holder for a leg's distance and time; the traffic status, read and written through
 * accessors, stays 0 unless set.
 */
public class JourneyLeg {
	public int distance = 0;
	public int time = 0;
	private int trafficStatus = 0;

	public JourneyLeg() {

	}

	public JourneyLeg(int distance, int time) {
		this.distance = distance;
		this.time = time;
	}

	public int getTrafficStatus() {
		return trafficStatus;
	}

	public void setTrafficStatus(int trafficStatus) {
		this.trafficStatus = trafficStatus;
	}
}
