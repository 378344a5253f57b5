/*
 * Wraps one cloud drive-history record and precomputes display values from it. The constructor
 * stores the record and then derives the start and arrival date parts, the today/yesterday/earlier
 * state and the average speed, so those getters return cached values. The other getters read the
 * wrapped record on each call. Timestamps in the record are in seconds and are turned into
 * milliseconds and read in local calendar time.
 */
package com.autonavi.etaproject.entitys;

import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 云端历史记录章节对应的实体类
 */
public class DriveHistoryItem {

	private DrivingHistorys history = null;

	private int startYear = 0;
	private int startMonth = 0;
	private int startDay = 0;
	private int startHour = 0;
	private int startMinute = 0;

	private int arriveYear = 0;
	private int arriveMonth = 0;
	private int arriveDay = 0;
	private int arriveHour = 0;
	private int arriveMinute = 0;

	private float speed = 0;
	private int dateState = -1; // 1:今天   2:昨天   3:更早
	/**
	 * Day of week of the arrival time as a Calendar.DAY_OF_WEEK value (1 is Sunday); -1 until
	 * computeDateFields runs.
	 */
	int dayOfWeek = -1;
	/**
	 * True when the arrival year equals the current year.
	 */
	boolean inThisYear = true;
	
	public DriveHistoryItem(DrivingHistorys his) {
		history = his;
		
		computeDateFields();
		computeSpeed();
	}

	/**
	 * 计算出发时间和到达时间中的年、月、日、时、分。
	 * Calendar.get()比SimpleDateFormat效率高很多，所以采用这种方式。
	 */
	private void computeDateFields()
	{
		Calendar cal = Calendar.getInstance();
		// timstamp is in seconds; the long literal keeps the multiplication in long arithmetic.
		long millSec = history.timstamp*1000L;
		cal.setTimeInMillis(millSec);
		startYear = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added to give 1 to 12.
		startMonth = cal.get(Calendar.MONTH)+1;
		startDay = cal.get(Calendar.DAY_OF_MONTH);
		startHour = cal.get(Calendar.HOUR_OF_DAY);
		startMinute = cal.get(Calendar.MINUTE);
		
		// Arrival is start plus timecost seconds; millSec keeps this arrival value for the
		// dateState check below.
		millSec = history.timstamp*1000L + (history.timecost * 1000);
		cal.setTimeInMillis(millSec);
		arriveYear = cal.get(Calendar.YEAR);
		arriveMonth = cal.get(Calendar.MONTH)+1;
		arriveDay = cal.get(Calendar.DAY_OF_MONTH);
		arriveHour = cal.get(Calendar.HOUR_OF_DAY);
		arriveMinute = cal.get(Calendar.MINUTE);
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		
		//计算dateState
		cal.setTimeInMillis(System.currentTimeMillis());
		// Moves the calendar to today's local midnight (hour, minute and second set to zero),
		// which is the boundary for dateState.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long midnightTime = cal.getTimeInMillis();
		// Before yesterday's midnight gives 3, between yesterday's and today's midnight gives 2,
		// otherwise 1; for example, an arrival at 23:00 yesterday falls in the middle range and
		// gives 2.
		if( millSec < midnightTime - 24*3600*1000  ){
			dateState = 3;
		}else if(millSec < midnightTime ){
			dateState = 2;
		}else{
			dateState = 1;
		}
		
		//是否跨年
		if(arriveYear !=cal.get(Calendar.YEAR) ){
			// cal still holds today's midnight here, so this compares the arrival year with the
			// current year.
			inThisYear = false;
		}else{
			inThisYear = true;
		}
	}
	
	/**
	 * 计算平均速度（km/h）
	 */
	private void computeSpeed() {
		float curSpeed = 0;
		// The factor 3.6 turns metres per second into km/h, the unit the method comment gives; the
		// added 0.5 makes the truncation below round, e.g. 1000 over 110 seconds gives 32.73 + 0.5
		// = 33.23, stored as 33.
		curSpeed = (float) history.distance / history.timecost * 3.6f + 0.5f;
		// Below 1, one decimal is kept by truncation with the 0.5 already added: 30 over 600
		// seconds gives 0.18 + 0.5 = 0.68, stored as 0.6.
		if(curSpeed <1){
			speed = ((int)(10f*curSpeed))/10f;
		}else{
			speed = (int)curSpeed;
		}
	}

	public int getArriveDay(){
		return arriveDay;
	}
	public int getArriveHour(){
		return arriveHour;
	}
	public int getArriveMinute(){
		return arriveMinute;
	}
	public int getArriveMonth(){
		return arriveMonth;
	}
	
	/**
	 * 获取到达时间
	 */
	public long getArriveTime()
	{
		// Recomputed from the record in epoch milliseconds rather than built from the cached
		// arrival fields.
		return (history.timstamp*1000L) + (history.timecost * 1000);
	}
	
	public int getArriveYear(){
		return arriveYear;
	}
	
	/**
	 * 获取记录日期的状态比对结果
	 * @return
	 */
	public int getDateState(){
		return dateState;
	}
	public int getDayOfWeek(){
		return dayOfWeek;
	}
	
	/**
	 * 获取终点
	 * @return
	 */
	public String getDestinationName(){
		ArrayList points = history.points;
		// Index 0 of points is read as the origin and index 1 as the destination, so a destination
		// needs at least two entries; otherwise a fixed default name is returned.
		if( (points!=null) && (points.size() > 1) ){
			BothEndsPointInfo dest = (BothEndsPointInfo) points.get(1);
			return dest.name;
		}
		
		return "未知终点";
	}
	
	/**
	 * 获取行车距离
	 * @return
	 */
	public int getDistance(){
		return (int) history.distance;
	}
	
	/**
	 * 获取某个等级特殊驾驶行为的信息
	 * @return 如果等级不匹配，则返回null
	 */
	public DrivingHistorys.totalDrivingEvents getDriveEventsByLevel(int level){
		DrivingHistorys.totalDrivingEvents event = null;
		if(history.driveevents!=null && !history.driveevents.isEmpty()){
			// Looked up by the boxed level; the result stays null when driveevents is null or
			// empty, or has nothing for that level.
			event = (DrivingHistorys.totalDrivingEvents) history.driveevents.get(Integer.valueOf(level));
		}
		
		return event;
	}
	
	/**
	 * 获取该行车记录中拥堵的时间
	 * @return
	 */
	public int getJamstime(){
		return history.jamstime;
	}
	
	/**
	 * 获取起点
	 * @return
	 */
	public String getOriginName(){
		ArrayList points = history.points;
		if( (points!=null) && (points.size() > 0 )){
			BothEndsPointInfo dest = (BothEndsPointInfo) points.get(0);
			return dest.name;
		}
		
		return "未知起点";
	}
	
	/**
	 * 获取云端记录rid
	 * @return
	 */
	public String getRecordID(){
		// Returns an empty string when no record is wrapped.
		if(history==null){
			return "";
		}
		
		return history.rid;
	}
	
	/**
	 * 获取评分
	 * @return
	 */
	public int getScore(){
		return history.score;
	}
	
	/**
	 * 获取速度
	 * @return
	 */
	public float getSpeed(){
		return speed;
	}
	
	public int getStartDay(){
		return startDay;
	}
	public int getStartHour(){
		return startHour;
	}
	public int getStartMinute(){
		return startMinute;
	}
	public int getStartMonth()
	{
		return startMonth;
	}
	
	/**
	 * 获取行车记录的开始时间
	 * @return
	 */
	public long getStartTime(){
		return history.timstamp * 1000L;
	}
	
	public int getStartYear()
	{
		return startYear;
	} 
	
	/**
	 * 获取行车时间，单位：秒
	 * @return
	 */
	public int getTimecost(){
		return history.timecost;
	}

	/**
	 * 获取云端的记录在网络上的路径
	 * @return
	 */
	public String getUrl(){
		if(history==null){
			return "";
		}
		return history.url;
	}

	public boolean isInThisYear(){
		return inThisYear;
	}
}
