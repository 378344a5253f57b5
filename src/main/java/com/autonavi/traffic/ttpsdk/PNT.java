/*
 * Mutable integer point passed to IRender; equals takes a PNT, so it overloads rather than
 * overrides Object.equals.
 */
package com.autonavi.traffic.ttpsdk;

class PNT {

	public int pointX=0;
	public int pointY=0;
	
	public PNT(int x,int y)
	{
		pointX = x;
		pointY = y;
	}
	
	public void SetData(int x,int y)
	{
		pointX = x;
		pointY = y;
	}
	
	public boolean equals(PNT vp)
	{
		if(pointX == vp.pointX && pointY == vp.pointY)
		{
			return true;
		}
		return false;
	}
}
