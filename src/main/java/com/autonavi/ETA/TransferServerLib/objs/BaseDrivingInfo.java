/*
 * Plain holder of one drive's summary values, all kept as strings exactly as given to the
 * constructor.
 */
package com.autonavi.eta.TransferServerLib.objs;

public class BaseDrivingInfo {
	public String timestamp;
	public String pathid;
	public String distance;
	public String timecost;
	public String jamstime;
	
	public BaseDrivingInfo(String _timestamp, String _pathid, String _distance, String _timecost, String _jamstime){
		timestamp = _timestamp;
		pathid = _pathid;
		distance = _distance;
		timecost = _timecost;
		jamstime = _jamstime;
	}
}
