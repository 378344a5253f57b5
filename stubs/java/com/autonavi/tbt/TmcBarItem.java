/*
 * Stand-in for the navigation engine SDK's traffic bar piece (com.autonavi.tbt), made by
 * TBT.createTmcBar.
 */
package com.autonavi.tbt;

public class TmcBarItem {
	/** Metres. */
	public int m_Length;
	/** 0 = unknown, 1 = clear, 2 = slow, 3 = jammed. */
	public int m_Status;
}
