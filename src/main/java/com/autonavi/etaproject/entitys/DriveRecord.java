/*
 * Holds one finished drive, fills in its origin and destination place names through
 * reverse-geocode requests, and uploads it, keeping a local database copy when it is not uploaded.
 * Requests go through RequestManager with this object as listener, and onRequestFinish routes each
 * result by command type to onRegeocodeFinished or onUploadFinished. Lookups and upload share the
 * name fields, the per-end retry counters and in-flight flags, and uploadState. upload() marks the
 * record as uploading and starts any missing lookups; uploadToServer sends only once both names
 * are non-empty, so each lookup result calls it again, and the callback receives the final state.
 */
package com.autonavi.etaproject.entitys;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.DrivingRecordPost;
import com.autonavi.eta.TransferServerLib.cmd.RegeocodeInfoQuery;
import com.autonavi.eta.TransferServerLib.entity.AOSRegeocodeInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordPostDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BaseDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class DriveRecord implements RequestFinishListener {
	/**
	 * DrivingEvent items, written out by buildUploadJson and passed to the upload command.
	 */
	private ArrayList drivingEvents = new ArrayList();
	private String recordId = ""; // 云端记录的id
	private String url = ""; // 云端返回的url
	private int score = 0; // 云端计算的分数
	private int rank = 0; // 云端计算的排名
	
	
	/**
	 * Its pathid also keys the geocode requests, the upload command and the local database row.
	 */
	BaseDrivingInfo drivingInfo = null; // 行车记录基本信息
	BothEndsPointInfo origin = null;
	BothEndsPointInfo destination = null;
	private String originName = ""; // 起点名称，可能无法一开始请求到
	private String destinationName = ""; // 终点名称，可能无法一开始请求到
	private String recordJson = ""; // 返回结果json、或者是待上传json。
	private Context context = null;
	/**
	 * 1 means the path is uploaded (see isPathUploaded); saveDriveRecord writes this to the
	 * pathupload column.
	 */
	private int pathUploaded = 1; // 路线图是否已上传。
	/**
	 * Holds one of the UploadCallback state constants; UPLOAD_STATE_UPLOADING also lets a finished
	 * lookup go on to the upload in onRegeocodeFinished.
	 */
	private int uploadState = -1; // 上传状态
	/**
	 * Set by upload() and told the result when an upload attempt ends.
	 */
	private UploadCallback callback = null;
	/**
	 * Counts attempts, not failures. requestOriginName decrements before sending. Starting from 2,
	 * a failed first request leaves 1, the retry sends a second request that leaves 0, and a
	 * further failure falls back to the default name.
	 */
	private int originRetries = 2; // 起点请求最大次数，
	/**
	 * True while an origin lookup is in flight, so another call to requestOriginName sends no
	 * duplicate; onRegeocodeFinished clears it for the matching key.
	 */
	private boolean originRequesting = false; // 是否正在请求起点名称
	/**
	 * Same two-attempt count as originRetries, for the destination.
	 */
	private int destinationRetries = 2; // 终点请求最大次数，
	private boolean destinationRequesting = false; // 是否正在请求终点名称

	/**
	 * 只设置上传状态的构造函数
	 */
	public DriveRecord(int state) {
		this.uploadState = state;
	}
	 
	/**
	 * DrivingRecord不传起 终点
	 * 
	 * @param origPos
	 * @param destPos
	 */
	public DriveRecord(Context cx, long timestamp, String pathid,
			int distance, int timecost, int jamstime, LatLng origPos,
			LatLng destPos, List events, int uploaded) {
		context = cx;
		drivingInfo = new BaseDrivingInfo("" + timestamp, pathid, distance + "",
				timecost + "", jamstime + "");
		// originName is still empty here; uploadToServer copies the resolved names into origin and
		// destination before sending.
		origin = new BothEndsPointInfo(originName, origPos.longitude,
				origPos.latitude);
		destination = new BothEndsPointInfo(destinationName, destPos.longitude,
				destPos.latitude);
		drivingEvents.addAll(events);
		uploadState = UploadCallback.UPLOAD_STATE_NONE;
		pathUploaded = uploaded; // 路线图是否已上传。
		// Only the origin lookup starts here; the destination is looked up when upload() finds its
		// name empty.
		requestOriginName();
		// Built with the names as they stand now; uploadToServer later replaces recordJson with
		// what the upload command returns.
		recordJson = buildUploadJson();
	}

	/**
	 * DrivingRecord传起 终点
	 * 
	 * @param cx
	 * @param timestamp
	 * @param pathid
	 * @param distance
	 * @param timecost
	 * @param jamstime
	 * @param origPos
	 * @param origName
	 * @param destPos
	 * @param destName
	 * @param events
	 */
	public DriveRecord(Context cx, long timestamp, String pathid,
			int distance, int timecost, int jamstime, LatLng origPos,
			String origName, LatLng destPos, String destName, List events,
			int uploaded) {
		context = cx;
		drivingInfo = new BaseDrivingInfo("" + timestamp, pathid, distance + "",
				timecost + "", jamstime + "");
		originName = origName;
		destinationName = destName;
		origin = new BothEndsPointInfo(originName, origPos.longitude,
				origPos.latitude);
		destination = new BothEndsPointInfo(destinationName, destPos.longitude,
				destPos.latitude);
		drivingEvents.addAll(events);
		uploadState = UploadCallback.UPLOAD_STATE_NONE;
		pathUploaded = uploaded; 
		// A null or empty origin name starts a lookup; the destination name is taken as given.
		if (originName == null || originName.equals("")) {
			requestOriginName();
		}
		recordJson = buildUploadJson();
	}
	
	/**
	 * Maps the event type to the short code used in the upload JSON; any type not listed gives
	 * "unknown".
	 */
	private String toEventCode(DrivingEvent.DRIVING_TYPE type) {
		String code = "unknown";

		switch (type) {
		case Acceleration:
			code = "acc";
			break;
		case Brake:
			code = "brk";
			break;
		case TurnLeft:
			code = "ltn";
			break;
		case TurnRight:
			code = "rtn";
			break;
		case ChangeLeftLane:
			code = "llc";
			break;
		case ChangeRightLane:
			code = "rlc";
			break;
		}

		return code;
	}
	
	/**
	 *  如果请求起终点名称两次不成功，则使用缺省名称代替。
	 * @param methodkey 如果methodkey不为空，且为{requestOriginName、requestDestinationName}
	 * 中的某一个，则只处理对应的名称，
	 * 否则两个名称都会被设置
	 */
	private void applyDefaultNames(String methodkey){
		// Keys are the method name plus the pathid, as built in requestOriginName and
		// requestDestinationName; a key for either end retries while that end has attempts left
		// and otherwise sets its default, and any other key, including null, fills whichever names
		// are still empty.
		if(methodkey!=null && methodkey.equalsIgnoreCase("requestOriginName"+drivingInfo.pathid)){
			if (originRetries > 0){
				requestOriginName(); // 重新获取起点名称。
			}else{
				originName = "未知起点";
				Log.i("SJK++", "mOriginName = " + originName);
			}
		}else if (methodkey!=null && methodkey.equalsIgnoreCase("requestDestinationName"+drivingInfo.pathid)){
			if (destinationRetries > 0){
				requestDestinationName(); // 重新获取终点名称。
			}else{
				destinationName = "未知终点";
				Log.i("SJK++", "mDestinationName = " + destinationName);
			}
		}else{
			if (originName.equalsIgnoreCase("")) {
				originName = "未知起点";
				Log.i("SJK++", "mOriginName = " + originName);
			}
			if (destinationName.equalsIgnoreCase("")) {
				destinationName = "未知终点";
				Log.i("SJK++", "mDestinationName = " + destinationName);
			}
		}
	}

	/**
	 * RequestManager回调，上传行车记录之回调
	 * @param res
	 * @param cmd
	 */
	private void onUploadFinished(boolean res, HttpCommand cmd) {
		OwnRecordPostDrivingInfo postRet = null;
		if (cmd != null) {
			// A null cmd only leaves postRet null; the outcome then depends on res alone.
			postRet = (OwnRecordPostDrivingInfo) cmd.getResult();
		}
		if (res == false) // 上传失败
		{
			vars.saveDebugLog2SDCard("debugLog",
					"Drive Record onRequestFinish onRecordPostFinish upload failed");
			// 上传失败则保存到本地
			uploadState = UploadCallback.UPLOAD_STATE_FAIL;

			// A failed request keeps the record locally when there is JSON to store.
			if (recordJson != null && !recordJson.equals(""))
				saveDriveRecord();
		} else // 上传成功
		{
			if (postRet != null) {
				// Checked in order: code "3" with success false is an error, code "600" is an
				// invalid session, and otherwise both drivingNote and drivingRecord must be
				// non-empty for success.
				if (!postRet.success && postRet.code != null
						&& postRet.code.equals("3")) {
					vars.saveDebugLog2SDCard("debugLog",
							"Drive Record onRequestFinish onRecordPostFinish upload error");
					uploadState = UploadCallback.UPLOAD_STATE_ERR;
				} else if (postRet.code != null && postRet.code.equals("600")) {
					uploadState = UploadCallback.UPLOAD_STATE_SESSION_INVALID;
					vars.saveDebugLog2SDCard("debugLog",
							"Drive Record onRequestFinish onRecordPostFinish session invalid");
				} else if (postRet.drivingNote != null
						&& !postRet.drivingNote.equals("")
						&& postRet.drivingRecord != null
						&& !postRet.drivingRecord.equals("")) {
					recordJson = postRet.drivingNote; // 保存服务器返回的记录
					url = postRet.drivingRecord; 
					// Server fields map as drivingStatus to score and drivingFlag to rank.
					score = postRet.drivingStatus; 
					rank = postRet.drivingFlag; 
					uploadState = UploadCallback.UPLOAD_STATE_SUCC;
					vars.saveDebugLog2SDCard("debugLog",
							"Drive Record onRequestFinish onRecordPostFinish successfully");
				} else {
					uploadState = UploadCallback.UPLOAD_STATE_ERR;
					vars.saveDebugLog2SDCard("debugLog",
							"Drive Record onRequestFinish onRecordPostFinish error");
				}
			} else {
				uploadState = UploadCallback.UPLOAD_STATE_ERR;
				vars.saveDebugLog2SDCard("debugLog",
						"Drive Record onRequestFinish onRecordPostFinish error");
			}
		}

		// Runs after every outcome of this method, once uploadState is set, so the callback sees
		// the final state.
		if (callback != null)
			callback.uploadFinished(context, this);
	}


	/**
	 * 为请求起点名称服务，使用了本地变量对多次请求进行限制
	 */
	private void requestOriginName() {
		vars.saveDebugLog2SDCard("debugLog",
				"Drive Record in requestOriginName mOriginName = " + originName);
		// With no attempts left, an empty name becomes the default and a resolved name is kept.
		if (originRetries <= 0) {
			originName = originName.equalsIgnoreCase("") ? "未知起点" : originName;
			vars.saveDebugLog2SDCard("debugLog", "  ===>  mOriginName = "
					+ originName);
		} else if (!CommonUtils.isNetworkConnected(context)) {
			// Without a network the default name is set at once and no attempt is spent.
			originName = "未知起点";
			vars.saveDebugLog2SDCard("debugLog",
					"  ===>  No Network mOriginName = " + originName);
		} else {
			if (!originRequesting) {
				// Counted before the request goes out, so a lookup that never returns still uses
				// up an attempt.
				originRetries--;
				Log.i("SJK++", "To Request Origin Name time = "
						+ System.currentTimeMillis() + " ; Count = "
						+ originRetries);
				originRequesting = true;
				// The key, this method name plus the pathid, is how onRegeocodeFinished and
				// applyDefaultNames tell an origin result from a destination result.
				RegeocodeInfoQuery cmd = new CommanderFactory(context)
						.getRegeocodeInfo(vars.URL_AOS, "requestOriginName"
								+ drivingInfo.pathid);
				cmd.setParams(origin.lon, origin.lat);
				RequestManager.getInstance().request(cmd, this);
				vars.saveDebugLog2SDCard("debugLog",
						"  ===>  Regeocode For mOriginName");
			}
		}
	}

	/**
	 * RequestManager回调，获取地理位置之回调。此处可调两次，分别对应起、终点名称
	 * 
	 * @param res
	 * @param cmd
	 */
	private void onRegeocodeFinished(boolean res, HttpCommand cmd) {
		AOSRegeocodeInfo ri = null;
		// When cmd is null the key stays empty, matches neither end, and a failure then fills both
		// empty names with defaults.
		String methodKey = "";
		if (cmd != null) {
			ri = (AOSRegeocodeInfo) cmd.getResult();
			methodKey = cmd.getKey();
		}

		boolean noContinue = false; // 为true时不继续上传
		if (res == false)    // For 网络异常
		{
			// The matching in-flight flag is cleared before applyDefaultNames so that its retry is
			// not blocked by the in-flight check in the request method.
			if (methodKey != null
					&& methodKey.equalsIgnoreCase("requestOriginName"
							+ drivingInfo.pathid)) {
						originRequesting = false;
					
			} else if (methodKey != null
					&& methodKey.equalsIgnoreCase("requestDestinationName"
							+ drivingInfo.pathid)) {
						destinationRequesting = false;
			}
			applyDefaultNames(methodKey); // 未请求成功
			noContinue = true;
		} else if(ri != null){    // For 请求成功且有数据返回
			if (methodKey != null
					&& methodKey.equalsIgnoreCase("requestOriginName"
							+ drivingInfo.pathid)) { // 请求到起点名称，重新上传。
				// Takes the POI name from the result.
				originName = ri.getPoiName();
				originRequesting = false;
			} else if (methodKey != null
					&& methodKey.equalsIgnoreCase("requestDestinationName"
							+ drivingInfo.pathid)) { // 请求到终点名称，重新上传。
				destinationName = ri.getPoiName();
				destinationRequesting = false;
			}else{
				// A successful result with an unrecognised key fills any still-empty names with
				// defaults.
				if (originName.equalsIgnoreCase("")) {
					originName = "未知起点";
					Log.i("SJK++", "mOriginName = " + originName);
				}
				if (destinationName.equalsIgnoreCase("")) {
					destinationName = "未知终点";
					Log.i("SJK++", "mDestinationName = " + destinationName);
				}
			}
		}else     // 请求成功但无数据返回
		{
			// As in the failure branch, the flag is cleared first so a retry can be sent.
			if (methodKey != null
					&& methodKey.equalsIgnoreCase("requestOriginName"
							+ drivingInfo.pathid))
						originRequesting = false;
				else if (methodKey != null
						&& methodKey
								.equalsIgnoreCase("requestDestinationName"
										+ drivingInfo.pathid))
							destinationRequesting = false;
		
			applyDefaultNames(methodKey);     // 请求成功但无数据返回
			noContinue = true;
		}
		
		// Goes on after a successful lookup, or after a failed one while an upload is in progress,
		// and uploadToServer still waits for both names; e.g. during an upload whose origin lookup
		// failed twice, the origin gets its default and the record is sent once the destination
		// name is known.
		if (!noContinue || uploadState == UploadCallback.UPLOAD_STATE_UPLOADING) {
			uploadToServer();
		}
	}
	
	/**
	 * 将行车记录拼接成json
	 * @return
	 */
	private String buildUploadJson() {
		JSONStringer stringer = new JSONStringer();

		try {
			// 行车记录主体
			stringer.object();
			// timestamp is kept as a string in drivingInfo and parsed back to a number here; the
			// other drive values are written as the strings they were built from.
			stringer.key("timestamp").value(
					Long.parseLong(drivingInfo.timestamp));
			stringer.key("pathid").value(drivingInfo.pathid);
			stringer.key("distance").value(drivingInfo.distance);
			stringer.key("timecost").value(drivingInfo.timecost);
			stringer.key("jamstime").value(drivingInfo.jamstime);
			// 起点
			stringer.key("orig");
			stringer.object();
			stringer.key("name").value(origin.name);
			stringer.key("lon").value(origin.lon);
			stringer.key("lat").value(origin.lat);
			stringer.endObject();
			// 终点
			stringer.key("dest");
			stringer.object();
			stringer.key("name").value(destination.name);
			stringer.key("lon").value(destination.lon);
			stringer.key("lat").value(destination.lat);
			stringer.endObject();

			// 行车事件
			stringer.key("driveevents");
			stringer.array();
			if (drivingEvents != null) {
				for (int i = 0; i < drivingEvents.size(); ++i) {
					DrivingEvent event = (DrivingEvent) drivingEvents.get(i);
					stringer.object();
					stringer.key("type").value(toEventCode(event.type));
					int level = event.level;
					// Levels above 3 are capped at 3 and each level is written as a string: level
					// 5 gives "3", level 2 gives "2".
					stringer.key("level").value(level > 3 ? "3" : level + "");
					stringer.key("starttime").value(event.starttime);
					stringer.key("endtime").value(event.endtime);
					stringer.key("lon").value(event.lon);
					stringer.key("lat").value(event.lat);
					stringer.endObject();
				}
			}
			// 行车事件结束
			stringer.endArray();
			stringer.endObject();
		} catch (JSONException e) {
			EtaUtils.showLog(e.getMessage());
			// On a JSON error the result is null; onUploadFinished saves locally only non-null,
			// non-empty JSON.
			return null;
		}

		return stringer.toString();
	}


	/**
	 * 获取当前行车记录对应的pathid
	 * 
	 * @return
	 */
	public String getPathID() {
		// Empty for the state-only constructor, which leaves drivingInfo null.
		if (drivingInfo == null) {
			return "";
		}
		return drivingInfo.pathid;
	}

	/**
	 * 获取当前行车记录的排名
	 * 
	 * @return
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * 获取当前行车记录对应的ID，若果该记录未上传，返回值为空字符串
	 * 
	 * @return
	 */
	public String getRecordID() {
		return recordId;
	}

	/**
	 * 获取记录的时间
	 * 
	 * @return
	 */
	public String getRecordTime() {
		if (drivingInfo == null) {
			return "";
		}
		return drivingInfo.timestamp;
	}

	/**
	 * 获取当前行车记录的评分
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 获取当前行车记录的轨迹Id
	 * 
	 * @return
	 */
	public String getTrackID() {
		if (drivingInfo == null) {
			return "";
		}
		return drivingInfo.pathid;
	}

	/**
	 * 获取行车记录的分享网址
	 * 
	 * @return
	 */
	public String getURL() {
		return url;
	}

	public int getUploadState() {
		return uploadState;

	}

	/**
	 * 路线是否已上传
	 * 
	 * @return
	 */
	public boolean isPathUploaded() {
		// Only the value 1 counts as uploaded.
		return (pathUploaded == 1);
	}

	@Override
	public void onRequestFinish(boolean res, HttpCommand cmd) {
		Log.i("SJK++", "onRequestFinish = " + System.currentTimeMillis());
		// Routed by command class, since the upload and both lookups report to this one listener.
		if (cmd != null && cmd instanceof DrivingRecordPost) {
			onUploadFinished(res, cmd);
		} else if (cmd != null && cmd instanceof RegeocodeInfoQuery) {
			onRegeocodeFinished(res, cmd);
			vars.saveDebugLog2SDCard("debugLog",
					"Drive Record onRequestFinish onRegeocodeRequestFinish mOriginName = "
							+ originName + " ; mDestinationName = "
							+ destinationName);
		}
	}

	/**
	 * 为请求终点名称服务，使用了本地变量对多次请求进行限制
	 */
	public void requestDestinationName() {
		vars.saveDebugLog2SDCard("debugLog",
				"Drive Record in requestDestinationName mDestinationName = "
						+ destinationName);
		// Same limits as requestOriginName: no attempts left keeps or defaults the name, no
		// network defaults it at once, and an in-flight lookup blocks a second request.
		if (destinationRetries <= 0) {
			destinationName = destinationName.equalsIgnoreCase("") ? "未知终点"
					: destinationName;
			vars.saveDebugLog2SDCard("debugLog", "  ===>  mDestinationName = "
					+ destinationName);
		} else if (!CommonUtils.isNetworkConnected(context)) {
			destinationName = "未知终点";
			vars.saveDebugLog2SDCard("debugLog",
					"  ===>  No Network mDestinationName = " + destinationName);
		} else {
			if (!destinationRequesting) {
				destinationRetries--;
				Log.i("SJK++", "To Request Destination Name time = "
						+ System.currentTimeMillis() + " ; Count = "
						+ destinationRetries);
				destinationRequesting = true;
				RegeocodeInfoQuery cmd = new CommanderFactory(context)
						.getRegeocodeInfo(vars.URL_AOS,
								"requestDestinationName" + drivingInfo.pathid);
				cmd.setParams(destination.lon, destination.lat);
				RequestManager.getInstance().request(cmd, this);
				vars.saveDebugLog2SDCard("debugLog",
						"  ===>  Regeocode For mDestinationName");
			}
		}
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value fits inside a quoted SQL literal, e.g. a'b
		// becomes a''b; null passes through.
		return value == null ? null : value.replace("'", "''");
	}
		
	/**
	 * 行车记录保存到本地
	 */
	public void saveDriveRecord() {
		OthersDao dao = new OthersDao(context.getApplicationContext());
		// The pathid is the row's uuid key.
		Cursor cur = dao
				.Query("select * from tb_drive_record where uuid = '"
						+ escapeSql(drivingInfo.pathid) + "'");
		// A null cursor ends the save after closing the DAO.
		if (cur == null) {
			if (dao != null) {
				dao.Close();
			}
			return;
		}

		if (cur.getCount() > 0) { // 已经添加过该记录了，只是更新了状态
			// An existing row only gets its pathupload flag updated; its stored record JSON is
			// left unchanged.
			String sql = "update tb_drive_record set pathupload=" + pathUploaded
					+ " where uuid='" + escapeSql(drivingInfo.pathid) + "'";
			dao.ExecSql(sql);
		} else { // 直接添加
			// A new row stores the pathid, the path flag and the current recordJson.
			String sql = "insert into tb_drive_record(uuid, pathupload, record)values('"
					+ escapeSql(drivingInfo.pathid) + "'";
			sql += ", " + pathUploaded; // pathupload
			sql += ", '" + escapeSql(recordJson) + "')";
			dao.ExecSql(sql);
		}

		// Cursor and DAO are closed after either branch.
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		if (dao != null) {
			dao.Close();
		}
	}

	/**
	 * 设置轨迹流保存、上传状态
	 * @param trackupload
	 */
	public void setPathUploadState(int trackupload){
		pathUploaded = trackupload;
	}
	
	/**
	 * 设置上传状态
	 * @param uploadstate
	 */
	public void setUploadState(int uploadstate){
		this.uploadState = uploadstate;
	}
	
	/**
	 * 上传到服务器
	 */
	private void uploadToServer(){
		// Nothing is sent until both names are non-empty; each lookup result calls this again.
		if (!originName.equals("") && !destinationName.equals("")) {
			Log.i("SJK++", "toUpload start time = "	+ System.currentTimeMillis());
			// Copies the resolved names into the point objects before they go into the request.
			origin.name = originName;
			destination.name = destinationName;
			DrivingRecordPost cmd = new CommanderFactory(context.getApplicationContext()).getOwnRecordPostDrvingEvent(vars.URL_ETA,
					"OwnCommitRecordPostDrivingCmd" + drivingInfo.pathid);
			// Origin first, then destination.
			ArrayList points = new ArrayList();
			points.add(origin);
			points.add(destination);
			// recordJson now holds what the command built from these values.
			recordJson = cmd.setParams4PostPath(vars.login_userId,vars.login_sessionid, drivingInfo.pathid, 
					drivingInfo, points, drivingEvents);
			// A null result means the request could not be built; the error state is set and
			// reported only when a callback is present.
			if (recordJson == null) {
				if (callback != null) {
					uploadState = UploadCallback.UPLOAD_STATE_ERR;
					callback.uploadFinished(context, this);
				}
			} else {
				// Without a logged-in user id the record is kept locally and reported as not
				// uploaded.
				if (vars.login_userId == null || vars.login_userId.equals("")) { // 未登陆
					saveDriveRecord();
					if (callback != null) {
						uploadState = UploadCallback.UPLOAD_STATE_FAIL;
						callback.uploadFinished(context, this);
					}
				} else { // 已登陆且起终点ok，直接上传。
					// Marks the record as uploading; the reply comes back through onRequestFinish.
					uploadState = UploadCallback.UPLOAD_STATE_UPLOADING;
					RequestManager.getInstance().request(cmd, this);
				}
				Log.i("SJK++", "toUpload end time = "
						+ System.currentTimeMillis());
			}

		}
	}
	
	
	/**
	 * 尝试上传该记录
	 * 
	 * @param uploadCallback
	 */
	public void upload(UploadCallback uploadCallback) {
		// Ignored while an upload is in progress, so repeated calls start no second attempt.
		if (uploadState !=  UploadCallback.UPLOAD_STATE_UPLOADING) {
				// Set before any lookup starts, so onRegeocodeFinished goes on to the upload even
				// after a failed lookup.
				uploadState = UploadCallback.UPLOAD_STATE_UPLOADING;
				vars.saveDebugLog2SDCard("debugLog",
						"Drive Record start to upload mOriginName = "
								+ originName + " ; mDestinationName = "
								+ destinationName);
				callback = uploadCallback;
				if (originName != null && !originName.equals("") && destinationName != null && !destinationName.equals("")  ) {
					uploadToServer();
				}else{
					if (originName != null && originName.equals("")) {
						requestOriginName();
					}
					if (destinationName != null && destinationName.equals("")) {
						requestDestinationName();
					}
					// Usually does nothing yet because a name is still empty; it sends when the
					// lookups set defaults at once, for example with no network.
					uploadToServer();
				}
		}
	}
}
