/*
 * Serializable pair tying an engine location code to its road status; both start null until set.
 */
package com.autonavi.ETA.Tbtnavi;

import com.autonavi.tbt.LocationCode;
import com.autonavi.tbt.RoadStatus;

import java.io.Serializable;

public class SegRoadStatus implements Serializable {
	private static final long serialVersionUID = -7779523238793190965L;
	public LocationCode locationCode = null;
	public RoadStatus roadStatus = null;
}
