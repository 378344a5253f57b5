/*
 * Records one driving event with its kind, severity level, start and end times and coordinates.
 */
package com.autonavi.eta.TransferServerLib.objs;

public class DrivingEvent {
	public DRIVING_TYPE type;
	public int level; //事件严重程度
	public double starttime; //时间戳
	public double endtime;
	public double lon;
	public double lat;
	
	// 第二个参数未被使用
	public DrivingEvent(int _type, double _reserved, int _level, double _starttime, double _endtime) {
		// Codes 1 to 6 map to turns, lane changes, acceleration and brake. Code 0 and any other
		// code fall through the default label to None.
		switch (_type) {
			default:
			case 0:
				this.type = DRIVING_TYPE.None;
				break;
			case 1:
				this.type = DRIVING_TYPE.TurnLeft;
				break;
			case 2:
				this.type = DRIVING_TYPE.TurnRight;
				break;
			case 3:
				this.type = DRIVING_TYPE.ChangeLeftLane;
				break;
			case 4:
				this.type = DRIVING_TYPE.ChangeRightLane;
				break;
			case 5:
				this.type = DRIVING_TYPE.Acceleration;
				break;
			case 6:
				this.type = DRIVING_TYPE.Brake;	
		}
		
		this.level = _level;
		this.starttime = _starttime;
		this.endtime = _endtime;
		// This constructor takes no position, so the coordinates stay 0 until setGPS is called.
		this.lon = 0;
		this.lat = 0;
	}
	
	public DrivingEvent(DRIVING_TYPE _type, int _level, double _starttime, double _endtime, double _lon, double _lat) {
		this.type = _type;
		this.level = _level;
		this.starttime = _starttime;
		this.endtime = _endtime;
		this.lon = _lon;
		this.lat = _lat;
	}
	
	/**
	 * Takes latitude first, whereas the second constructor takes longitude before latitude.
	 */
	public void setGPS(double lat,double lon){
		this.lat=lat;
		this.lon=lon;
	}

	@Override
	public String toString() {
		return "Drive Event : type = " + this.type + " ; level = " + this.level;
	}

	public enum DRIVING_TYPE {
		None,
		Acceleration,
		Brake,
		TurnLeft,
		TurnRight,
		ChangeLeftLane,
		ChangeRightLane
	}
}
