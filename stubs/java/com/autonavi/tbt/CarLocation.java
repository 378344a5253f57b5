/*
 * Stand-in for the navigation engine SDK's car place (com.autonavi.tbt), filled by TBT.
 */
package com.autonavi.tbt;

public class CarLocation {
	public double m_Longitude;
	public double m_Latitude;
	/** Degrees clockwise from north. */
	public int m_CarDir;
}
