/*
 * Collects the congestion index items of one reply together with its message and timestamp.
 * setTimestamp also splits the timestamp into date and time strings, which getDate and getTime
 * return.
 */
package com.autonavi.eta.TransferServerLib.objs;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 交通指数返回内容
 */
public class CongestIndices implements Serializable{
	private static final String TAG = "CongestIndices";

	private String mMessage = "";	//执行结果
	private String mTimeStamp = "";	//时间戳
	private String mDate = "";		//日期
	private String mTime = "";		//时间
	/**
	 * Untyped list of the CongestIndexItem objects added through addIndex.
	 */
	private List mIndices = new ArrayList();
	
	public CongestIndices() {}

	public void addIndex(CongestIndexItem ci) {
		mIndices.add(ci);
	}

	public String getDate() {
		return mDate;
	}

	public List getIndices() {
		return mIndices;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getTime() {
		return mTime;
	}

	/**
	 * 获取设置时传入的原始时间戳
	 **/
	public String getTimestamp() {
		return mTimeStamp;
	}

	public boolean isEmpty() {
		return mIndices == null || mIndices.isEmpty();
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	/**
	 * 设置时间戳，返回内容，格式：yyyyMMddHHmmss
	 */
	public void setTimestamp(String timestamp) {
		// Text in yyyyMMddHHmmss is reformatted to yyyy-MM-dd HH:mm:ss and split at the space,
		// giving the date part and the time part.
		SimpleDateFormat src = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			mTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
					src.parse(timestamp));
			String[] temp = mTimeStamp.split(" ");
			mDate = temp[0];
			mTime = temp[1];

		} catch (ParseException e) {
			// On a parse failure the date and time keep their earlier values.
			EtaUtils.showLog(TAG, "ParseException in setTimestamp : " + e.toString());
		}

		// The reformatted string is needed only for the split. getTimestamp returns this raw
		// input, even when parsing failed.
		this.mTimeStamp = timestamp;
	}
}
