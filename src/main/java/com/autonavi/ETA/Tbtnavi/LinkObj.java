/*
 * Serializable record of one road link: its start and end node ids, an untyped list of shape
 * points, its name, time and length.
 */
package com.autonavi.ETA.Tbtnavi;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkObj implements Serializable
{
	
	private static final long serialVersionUID = 1663836722343361814L;
	
	public int startNodeId = 0;  //起始点
	public int endNodeId = 0;  //结束点
	public ArrayList shapePoints = new ArrayList(); //形状点集合
	public String linkName = "";
	public int time = 0;
	public int length = 0;
	

	
}
