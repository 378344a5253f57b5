package com.autonavi.eta.TransferServerLib.entity;

/**
 * Distance and time of one journey, both 0 at first, tied to the OwnGasQueryDetail that owns it.
 */
public class GasJourney {
	final OwnGasQueryDetail owner;
	public int distance;
	public int time;

	public GasJourney(OwnGasQueryDetail owner) {
		this.owner = owner;
		distance = 0;
		time = 0;
	}
}
