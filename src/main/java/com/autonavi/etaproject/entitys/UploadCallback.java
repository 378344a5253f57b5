/*
 * Defines the upload state codes that DriveRecord keeps in uploadState, and the callback it calls
 * with itself when an upload attempt ends.
 */
package com.autonavi.etaproject.entitys;

import android.content.Context;

public interface UploadCallback {
	public static final int NO_RECORD = 5;
	/**
	 * Set by DriveRecord when the upload request cannot be built or the server reply is rejected
	 * or unusable.
	 */
	public static final int UPLOAD_STATE_ERR = 0;
	/**
	 * 未上传
	 */
	public static final int UPLOAD_STATE_FAIL = 1;
	/**
	 * 已上传并获得云端ID
	 */
	public static final int UPLOAD_STATE_SUCC = 2;
	/**
	 * 正在上传
	 */
	public static final int UPLOAD_STATE_UPLOADING = 3;
	/**
	 * 该城市不支持打分
	 */
	public static final int UPLOAD_STATE_NOT_SUPPORT_RATING = 4;
	/**
	 * 还未初始化
	 */
	public static final int UPLOAD_STATE_NONE = -1;
	/**
	 * 请求成功，但无数据返回
	 */
	public static final int UPLOAD_STATE_NODATA = 6;
	/**
	 * 过期、距离太近。
	 */
	public static final int UPLOAD_STATE_NEAR = 7;
	/**
	 * 会话失效
	 */
	public static final int UPLOAD_STATE_SESSION_INVALID = 600;
	/**
	 * 上传结束
	 */
	void uploadFinished(Context cx, DriveRecord dr);
}
