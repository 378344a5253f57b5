/*
 * Stand-in for the navigation engine SDK's guidance state (com.autonavi.tbt), filled by TBT.
 */
package com.autonavi.tbt;

public class DGNaviInfo {
	public double m_Longitude;
	public double m_Latitude;
	/** Degrees clockwise from north. */
	public int m_CarDirection;
	/** Metres left to the end of the route. */
	public int m_RouteRemainDis;
	/** Seconds left to the end of the route. */
	public int m_RouteRemainTime;
}
