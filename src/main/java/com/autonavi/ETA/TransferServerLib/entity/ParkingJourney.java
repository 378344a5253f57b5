package com.autonavi.eta.TransferServerLib.entity;

/**
 * Distance and time of one journey, both 0 at first, tied to the OwnParkingQueryDetail that owns
 * it.
 */
public class ParkingJourney {
	final OwnParkingQueryDetail owner;
	public int distance;
	public int time;

	public ParkingJourney(OwnParkingQueryDetail owner) {
		this.owner = owner;
		distance = 0;
		time = 0;
	}
}
