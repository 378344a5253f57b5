/*
 * Integer point for decoded panel coordinates, starting at (0, 0).
 */
package com.autonavi.traffic.ttpsdk;

//点型定义
class VectorPoint {
	public int xPos;
	public int yPos;
	
	public VectorPoint()
	{
		xPos = 0;
		yPos = 0;
	}
	
}
