/*
 * Collects usage statistics in static state shared by the whole app, and BiUploadTask later
 * serialises and uploads it. initSystemInfo must run before createJson, or createJson throws.
 * onResume and onPause bracket the time spent on each screen and store it as a view-tree entry.
 * updateEtaRecord merges navigation data into one pending ETA record, and addEtaRecord moves that
 * record into the record list. onSendLog starts the upload on a new thread, and unsent JSON
 * payloads are kept in SharedPreferences between runs.
 */
package com.autonavi.etaproject.bi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.bi.record.ApplSpanRecord;
import com.autonavi.etaproject.bi.record.EtaLogRecord;
import com.autonavi.etaproject.bi.record.NavEtaRecord;
import com.autonavi.etaproject.bi.record.Record;
import com.autonavi.etaproject.bi.record.ViewTreeRecord;
import com.autonavi.etaproject.bi.entity.BIApplSpan;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.bi.entity.BISystemInfo;
import com.autonavi.etaproject.bi.entity.BIViewTree;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.json.JSONStringer;

public class BiRecorder {

	private static BISystemInfo mSysInfo = null;
	/**
	 * Raw list of Record objects, created only on the first createJson call; until then it is null
	 * and clear and clearAll return without doing anything.
	 */
	public static ArrayList mRecords = null;

	/**
	 * Set by onSendLog and read by BiUploadTask on its worker thread, so it must be assigned
	 * before that thread starts.
	 */
	static Context mContext = null;

	/**
	 * The navigation ETA record being built up; it stays null until updateEtaRecord or
	 * resetEtaRecord assigns it, and addEtaRecord does nothing while it is null.
	 */
	private static BINavEta mEta;
	/**
	 * Sign of the screen last passed to onResume; onPause records a span only when its sign
	 * matches this, then resets it to "".
	 */
	private static String mSignName = "";
	private static long mEnterTime = 0;

	private final static int SUCC = 1000;

	private final static int ERROR = 1001;

	/**
	 * Time of the last accepted onSendLog call, used to drop calls that come less than one second
	 * later.
	 */
	private static long mLastUploadTime = 0;

	/**
	 * Stores a clone of the current ETA record, then swaps in a fresh BINavEta so the next trip
	 * starts empty; if cloning fails, the record is still reset and that trip's data is lost.
	 */
	public static void addEtaRecord() {
		if (mEta != null) {
			try {
				NavEtaRecord.addNavEta((BINavEta) mEta.clone());
			} catch (CloneNotSupportedException ex) {
				ex.printStackTrace();
			}
			resetEtaRecord();
		}
	}

	/**
	 * Returns the saved upload backlog, or "" when nothing has been saved; BiUploadTask splits it
	 * on "<@@>".
	 */
	static String loadBiInfo(Context m_Context) {
		SharedPreferences conf = m_Context.getSharedPreferences("RUNINFO", 0);
		return conf.getString("info", "");
	}

	static void saveBiInfo(Context m_Context, String biInfo) {
		SharedPreferences conf = m_Context.getSharedPreferences("RUNINFO", 0);
		// commit() writes synchronously, which is acceptable because the caller runs on the upload
		// thread.
		conf.edit().putString("info", biInfo).commit();
	}

	public static void clear() {
		if (mRecords == null) {
			return;
		}
		for (int i = 0; i < mRecords.size(); i++) {
			((Record) mRecords.get(i)).clear();
		}
	}

	public static void clearAll() {
		if (mRecords == null || mRecords.size() == 0) {
			return;
		}
		for (int i = 0; i < mRecords.size(); i++) {
			((Record) mRecords.get(i)).clear();
		}
	}

	/**
	 * Builds one JSON object: the system-info fields, then a "recordlist" array holding each
	 * non-empty Record's JSON. Any JSON error is logged and turned into "". The records are not
	 * cleared here; the caller does that.
	 */
	public static String createJson(Context ctx) throws Exception {
		if (mSysInfo == null) {
			throw new Exception("请先获取系统信息");
		}
		if (mRecords == null) {
			mRecords = new ArrayList();
			mRecords.add(new ViewTreeRecord());
			mRecords.add(new ApplSpanRecord());
			mRecords.add(new EtaLogRecord());
			mRecords.add(new NavEtaRecord());
		}

		ApplSpanRecord.getInfo(ctx);

		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			// The "timestamp" key carries appKey, which initSystemInfo sets to the time in
			// milliseconds when it ran.
			jsonStringer.key("timestamp").value(mSysInfo.appKey);
			jsonStringer.key("sign").value(mSysInfo.signature);
			jsonStringer.key("u").value(mSysInfo.userId);
			jsonStringer.key("ver").value(mSysInfo.version);
			jsonStringer.key("pf").value(mSysInfo.platform);
			jsonStringer.key("ov").value(mSysInfo.osVersion);
			jsonStringer.key("device").value(mSysInfo.device);
			jsonStringer.key("resolution").value(mSysInfo.resolution);
			jsonStringer.key("carrier").value(mSysInfo.carrier);
			jsonStringer.key("networkType").value(mSysInfo.networkType);
			jsonStringer.key("channel").value(mSysInfo.channel);
			jsonStringer.key("adcode").value(mSysInfo.adcode);
			jsonStringer.key("recordlist");

			jsonStringer.array();
			for (int i = 0; i < mRecords.size(); i++) {
				// Records with size 0 are skipped, so empty categories add nothing to the array.
				if (((Record) mRecords.get(i)).getSize() != 0) {
					((Record) mRecords.get(i)).toJsonString(jsonStringer);
				}
			}
			jsonStringer.endArray();
			jsonStringer.endObject();
			vars.showLog("isNeedConvertResult 信息:" + jsonStringer.toString());
		} catch (Exception ex) {
			vars.showLog(ex.getMessage());
			return "";
		}

		return jsonStringer.toString();
	}

	public static BINavEta getEta() {
		return mEta;
	}

	/**
	 * Fills the shared system info from the activity. setSign is called last because it signs
	 * userId, channel, adcode and appKey, so all four must be set before it runs.
	 */
	public static BISystemInfo initSystemInfo(Activity activity) {
		mSysInfo = new BISystemInfo(activity.getApplicationContext());
		mSysInfo.appKey = System.currentTimeMillis() + "";

		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// For example, a 1080 by 1920 screen gives "1080x1920".
		mSysInfo.resolution = outMetrics.widthPixels + "x"
				+ outMetrics.heightPixels;

		mSysInfo.adcode = GpsHelper.getInstance(activity).get_adCode();
		mSysInfo.carrier = CommonUtils.getNetCompany(activity);

		mSysInfo.channel = vars.Channel_App;

		new Build();

		mSysInfo.device = Build.MODEL;

		mSysInfo.networkType = CommonUtils.getNetWorkTypeName(activity);
		mSysInfo.osVersion = Build.VERSION.RELEASE;// 系统版本
		mSysInfo.version = activity.getResources().getString(
				R.string.versionName);
		mSysInfo.userId = EtaUtils.getUuid(activity);// 唯一标识用户UUID
		mSysInfo.platform = "Android";// 平台名称

		mSysInfo.setSign(mSysInfo.userId, mSysInfo.channel, mSysInfo.adcode,
				mSysInfo.appKey);// 签名串
		return mSysInfo;
	}

	/**
	 * Ends the time span started by onResume only when the sign matches, ignoring case. Clearing
	 * mSignName means a second onPause for the same screen records nothing. A screen whose code
	 * lookup returns "-1" is dropped.
	 */
	public static void onPause(Activity activity, String viewSign) {
		if (viewSign.equalsIgnoreCase(mSignName)) {
			if (vars.isDebug) {
				vars.showLog("ViewTree", "2.记录结束时间:" + mSignName);
				if (vars.stackEnterType != null && vars.stackEnterType.size() > 0) {
					vars.showLog("ViewTree", "3.记录结束stack:"
							+ vars.stackEnterType.peek());
				}
			}

			mSignName = "";
			ArrayList list = new ArrayList();
			list.add(new BIApplSpan(mEnterTime, System.currentTimeMillis()));

			try {
				String code = vars.getActivityCode(viewSign);

				if (code.equalsIgnoreCase("-1")) {
					if (vars.isDebug)
						vars.showLog("ViewTree", "不保留,未找到定义的ViewCode:"
								+ viewSign);
				} else {
					ViewTreeRecord.addViewTree(new BIViewTree(code, list));
				}
			} catch (Exception ex) {
				vars.showLog(ex.getMessage());
			}
		}

	}

	/**
	 * Remembers which screen is shown and when it appeared; a later onResume overwrites both
	 * without recording the earlier screen.
	 */
	public static void onResume(Activity activity, String viewName) {
		mSignName = viewName;
		mEnterTime = System.currentTimeMillis();
		if (vars.isDebug) {
			vars.showLog("ViewTree", "1.记录打开时间:" + viewName);
		}
	}

	/**
	 * Allows at most one upload start per second: calls at 5000 ms and 5600 ms start only one
	 * thread. The context is stored even when the call is dropped.
	 */
	public static void onSendLog(Context context) {
		mContext = context;
		if (System.currentTimeMillis() - mLastUploadTime < 1000) {
			return;
		}
		mLastUploadTime = System.currentTimeMillis();

		new Thread(new BiUploadTask()).start();

	}

	public static void resetEtaRecord() {
		mEta = new BINavEta();
	}

	/**
	 * On the first call the given object itself becomes mEta. On later calls, only non-empty
	 * strings and non-zero numbers overwrite the current values, so a record with distance 0 and
	 * duration 600 changes only duration. The longitude fields follow their latitude fields. The
	 * string fields must be non-null, because equalsIgnoreCase is called on them.
	 */
	public static void updateEtaRecord(BINavEta record) {
		if (mEta == null) {
			mEta = record;
			return;
		}

		if (!record.startName.equalsIgnoreCase("")) {
			mEta.startName = record.startName;
		}
		if (!record.endName.equalsIgnoreCase("")) {
			mEta.endName = record.endName;
		}
		if (!record.startPoint.equalsIgnoreCase("")) {
			mEta.startPoint = record.startPoint;
		}
		if (!record.endPoint.equalsIgnoreCase("")) {
			mEta.endPoint = record.endPoint;
		}
		if (record.distance != 0) {
			mEta.distance = record.distance;
		}
		if (record.duration != 0) {
			mEta.duration = record.duration;
		}
		if (record.etaTime != 0) {
			mEta.etaTime = record.etaTime;
		}
		if (record.realTime != 0) {
			mEta.realTime = record.realTime;
		}
		if (record.routeCount != 0) {
			mEta.routeCount = record.routeCount;
		}
		if (record.naviType != 0) {
			mEta.naviType = record.naviType;
		}
		if (record.startTime != 0) {
			mEta.startTime = record.startTime;
		}
		if (record.endTime != 0) {
			mEta.endTime = record.endTime;
		}
		if (!record.originLat.equalsIgnoreCase("")) {
			mEta.originLat = record.originLat;
			mEta.originLon = record.originLon;
		}
		if (!record.destLat.equalsIgnoreCase("")) {
			mEta.destLat = record.destLat;
			mEta.destLon = record.destLon;
		}
		if (record.routingTime != 0) {
			mEta.routingTime = record.routingTime;
		}
		if (record.routingDistance != 0) {
			mEta.routingDistance = record.routingDistance;
		}
		if (record.tbtTime != 0) {
			mEta.tbtTime = record.tbtTime;
		}
		if (record.tbtDistance != 0) {
			mEta.tbtDistance = record.tbtDistance;
		}
		if (record.leftTime != 0) {
			mEta.leftTime = record.leftTime;
		}
		if (record.leftDistance != 0) {
			mEta.leftDistance = record.leftDistance;
		}
	}
}
