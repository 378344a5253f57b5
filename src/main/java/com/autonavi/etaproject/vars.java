/*
 * Holds app-wide constants and mutable static state that many screens share, and offers static
 * helpers around them. The state includes preference keys, request codes, server addresses, login
 * fields, the run state and a stack of screen entry types. Preference helpers read and write the
 * private "SETTING" file. getActivityCode turns a screen name, plus the top of stackEnterType,
 * into a statistics code, and getCongestIndexDescription turns a congestion index into a
 * TrafficState. Other helpers resolve the working and download directories, show or cancel one
 * shared Toast, and add or remove a progress overlay through WindowManager. initConfigs must run
 * before the URL fields, isDebug, the login fields and runState hold stored values.
 */
package com.autonavi.etaproject;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.ETA.LogUtils;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.etaproject.data.DebugWindowManager;
import com.autonavi.etaproject.data.IniParser;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.entitys.ServerConfig;
import com.autonavi.etaproject.data.OthersDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * 所有全局常量与全局变量
 * 
 */
public class vars {
	
	/** 城市汽油标签数组 **/
	public static final String SETTING_CITY_GASOLINE_LABELS = "cityGasolineLabels";
	
	/**
	 * Login-type request codes; the two specific login variants follow the base code as 30001 and
	 * 30002.
	 */
	public static final int REQUESTCODE_SELECT_LOGINTYPE = 30000;
	public static final int REQUESTCODE_SELECT_LOGINTYPE_BY_TAOBAO = 30001;
	public static final int REQUESTCODE_SELECT_LOGINTYPE_BY_WOPLUS = 30002;
	
	/** 汽油标签数组的缓存时间 **/
	public static final String SETTING_CITY_GAS_LABELS_REFRESH_TIME = "gasLabelRefreshTime";
	
	/** 93号和97号汽油的价格ID **/
	public static final int GET_FROM_PRICE93_ID = 3; // 93汽油
	public static final int GET_FROM_PRICE97_ID = 5; // 97汽油

	/** 新版本描述 **/
	public static final String SETTING_NEW_VERSION_DESC = "";
	
	/**
	 * Default returned by the one-argument readIntFromSharedPreferences when a key is absent;
	 * isKeepScreenOn compares against it to detect that the key was never written. The float twin
	 * is the default of readFloatFromSharedPreferences.
	 */
	public static final int DEFVALUE_FOR_NONOEPRREFERENCE = -1;
	public static final float DEFVALUE_FOR_NONOEPRREFERENCE_FLOAT = -1f;
	public static final String FIRST_ENTER_NAVI = "FIRST_ENTER_NAVI";

	/** 返回值 **/
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_ERROR = -999;


	/** 下载APK总大小 **/
	public static final String SETTING_DOWNLOAD_APK_TOTAL_SIZE = "downloadApkTotalSize";
	/** 已下载APK总大小 **/
	public static final String SETTING_DOWNLOADED_SIZE = "downloadedSize";
	
	/** 不再提醒此版本的更新 **/
	public static final String SETTING_IGNORED_UPDATE_VERSION = "ignoredUpdateVersion";
	
	/** 是否已经请求过地标 **/
	public static final String SETTING_LANDMARK_REQUESTED = "landmarkRequested";
	

	/** 应用程序运行相关 **/
	public static final int STATE_NONE = 0;
	public static final int STATE_AIRPLANE_MODE = -1; // 飞行模式

	/** 开发环境服务器地址 **/
	public static final String URL_DEV_ETA_FANAL_OUT = "http://10.3.139.25:8000";
	public static final String URL_DEV_AOS_FANAL_OUT = "http://aos.dev.example";
	public static final String URL_DEV_BI_SERVICE_ADDR = "http://10.3.139.25:9000";

	
	/** 全局设置 **/
	public static ServerConfig settings_ = null;
	
	/** 是否显示设置按钮 **/
	public static boolean isOnShowSettingBtn = false;
	
	public static long mLastTrafficBoardConfigCheckTime = 0;
	/** 日志记录 **/
	public static ArrayList logs = new ArrayList();
	/**
	 * Set by initConfigs from the stored "GPSNAVI" string; it ends up true unless that string is
	 * "0", so a missing key leaves GPS navigation on.
	 */
	public static boolean isGPSNavi = false;
	/** 渠道号 **/
	public static String Channel_App = "VENDOR";
	public static String Channel_Aos = "partner_app";
	/** 服务器地址 **/
	public static final String URL_OFFICIAL_ETA_FANAL_OUT = "http://eta.example";
	public static final String URL_OFFICIAL_AOS_FANAL_OUT = "http://aos.example";
	public static final String URL_OFFICIAL_BI_SERVICE_ADDR = "http://bi.example";
	/**
	 * initConfigs compares URL_ETA against the official, QA and dev ETA addresses to choose
	 * runState 1, 2 or 3.
	 */
	public static final String URL_QA_ETA_FANAL_OUT = "http://203.0.113.10:8083";
	public static final String URL_QA_AOS_FANAL_OUT = "http://aos.example";
	public static final String URL_QA_BI_SERVICE_ADDR = "http://203.0.113.10";

	/**
	 * Empty until initConfigs runs. There, a value stored in preferences wins; otherwise the
	 * matching entry of the "URLS" section of config.ini is used, and any exception falls back to
	 * the official address.
	 */
	public static String URL_ETA = "";
	public static String URL_AOS = "";
	/**
	 * Starting value that a successful initConfigs replaces with the stored override or the
	 * config.ini "SNS" entry; a key absent from that section leaves the field null, since
	 * HashMap.get returns null.
	 */
	public static String URL_SNS_AOS = "http://sns.example";
	/** 微博、QQ头像查询地址 **/
	public static String URL_WEIBO = "https://api.weibo.com";
	public static String URL_QQ = "https://graph.qq.com";
	public static String URL_BI = "http://bi.example";
	/** 新版本下载地址 **/
	public static final String SETTING_NEW_VERSION_DOWNLOAD_URL = "newVerDownloadUrl";
	
	/**
	 * Like the other configurable URLs, initConfigs replaces this with the stored "URL_TRAFFIC"
	 * value or the config.ini "TRAFFIC" entry; the catch branch in initConfigs does not reset it.
	 */
	public static String URL_TRAFFIC_SERVICE = "http://traffic.example:8888";
	

	/** Toast变量方便cancel掉重复的Toast信息 **/
	private static Toast _toast = null;
	
	/** 自定义布局的Toast信息，方便cancel掉重复的Toast信息 **/
	private static Toast _customToast = null;

	/** 网络连接类型 **/
	public static final int NET_WIFI = 1;
	public static final int NET_GPRS = 2;
	public static final int NET_OTHER = 3;

	public static final int GPRS_SATELLITE = 1;
	public static final int GPRS_INTERNET = 2;

	// 最新版本
	public static final String SETTING_LATEST_VERSION = "lastestVersion";

	
	/** 用户登录相关 **/
    public static boolean isMapDestory = true;
	/**
	 * Filled by initConfigs from the login_* preference keys; each is "" when nothing was stored,
	 * because readStringFromSharedPreferences defaults to "".
	 */
	public static String login_userId = "";
	public static String login_type = "";
	public static String login_sessionid = "";
	public static String login_avatar = "";
	public static String login_nickname = "";

	/** app 是否处于调试模式 **/
	public static Boolean isDebug = false;

	/**
	 * Starts as STATE_NONE (0). initConfigs sets 1 for the official ETA address, 2 for QA and 3
	 * for dev, uses 1 for any other address, and copies the result to EtaUtils.runState.
	 */
	public static int runState = (vars.STATE_NONE);

	public static OthersDao dbHelper = null;
	

	
	
	/**
	 * Cancels both toasts, but only the custom one is nulled, so the next
	 * showMessageInCustomLayout call inflates a fresh layout and applies its new duration.
	 */
	public static void cancelShownToast() {
		if (_toast != null)
			_toast.cancel();
		
		if (_customToast != null) {
			_customToast.cancel();
			_customToast = null;
		}
	}

	/*
	 * 根据界面名称获取统计的BIView
	 */
	public static String getActivityCode(String url) {
		// Screen names are matched case-insensitively, and unknown names yield "-1". Screens
		// reached in several ways peek, never pop, stackEnterType. An empty stack gives a
		// per-screen default: 97, 98, 14, 99 or 39. For example, "atvy.AtyMapArround" with
		// GAS_LIST on top gives "26".
		String strActivityCode = "-1";
		
		// A null url throws NullPointerException here, because equalsIgnoreCase is called on it.
		if (url.equalsIgnoreCase("atvy.splash_activity")) {
			strActivityCode = "0";// 启动图
		} else if (url.equalsIgnoreCase("atvy.AtyGuide")) {
			strActivityCode = "1";// 引导
		} else if (url.equalsIgnoreCase("atvy.AtyTabHome")) {
			strActivityCode = "2";// 首页
		} else if (url.equalsIgnoreCase("atvy.AtyTabArround")) {
			strActivityCode = "3";// 周边
		} else if (url.equalsIgnoreCase("atvy.AtyTabMore")) {
			strActivityCode = "4";// 更多
		} else if (url.equalsIgnoreCase("atvy.AtyWeather")) {
			strActivityCode = "5";// 天气查询
		} else if (url.equalsIgnoreCase("atvy.AtyTrafficBoard")) {
			strActivityCode = "6";// 路况查询
		} else if (url.equalsIgnoreCase("atvy.AtyAppInfo")) {
			strActivityCode = "7";
		} else if (url.equalsIgnoreCase("atvy.AtyEditDestination")) {
			strActivityCode = "8";// 我的目的地
		} else if (url.equalsIgnoreCase("atvy.AtyFeedback")) {
			strActivityCode = "9";// 意见反馈
		} else if (url.equalsIgnoreCase("atvy.AtyForceUpdate")) {
			strActivityCode = "10";// 系统升级
		} else if (url.equalsIgnoreCase("atvy.AtyMapArround")) {
			// For the surroundings screen, an empty stack means direct entry and returns "97"; any
			// entry type not listed below falls to "-1".
			if(stackEnterType.empty()||0==stackEnterType.size())
				return "97";//周边直接进入
			ENTERTYPE et = (ENTERTYPE) stackEnterType.peek();
			if (et == ENTERTYPE.GAS_MAP) { // 周边，加油站
				strActivityCode = "19";
			} else if (et == ENTERTYPE.PARK_MAP) { // 周边，停车场
				strActivityCode = "20";
			} else if (et == ENTERTYPE.WASHCAR_MAP) { // 周边，洗车店
				strActivityCode = "21";
			} else if (et == ENTERTYPE.REPAIRCAR_MAP) { // 周边， 汽车维修
				strActivityCode = "22";
			} else if (et == ENTERTYPE.CARRENTAL_MAP) { // 周边， 租车

				strActivityCode = "23";

			} else if (et == ENTERTYPE.GAS_LIST) { // 周边，加油站列表
				strActivityCode = "26";
			} else if (et == ENTERTYPE.PARK_LIST) { // 周边，停车场列表
				strActivityCode = "27";
			} else if (et == ENTERTYPE.WASHCAR_LIST) { // 周边，洗车店列表
				strActivityCode = "28";
			} else if (et == ENTERTYPE.REPAIRCAR_LIST) { // 周边， 汽车维修 列表
				strActivityCode = "29";
			} else if (et == ENTERTYPE.CARRENTAL_LIST) { // 周边， 租车 列表

				strActivityCode = "30";
			} else {
				strActivityCode = "-1";
			}

		} else if (url.equalsIgnoreCase("atvy.AtyMapNavi")) {
			// For the navigation screen, only the four NAVI/ENDNAVI entry types map to codes;
			// anything else on top of the stack gives "-1".
			if(null==stackEnterType||0==stackEnterType.size())
				return "98";
			ENTERTYPE et = (ENTERTYPE) stackEnterType.peek();
			if (et == ENTERTYPE.NAVI_ETA) {
				strActivityCode = "12";
			} else if (et == ENTERTYPE.NAVI_AUTOLIFE) {
				strActivityCode = "13";
			}
			else if (et == ENTERTYPE.ENDNAVI_ETA) {
				strActivityCode = "31";
			}
			else if (et == ENTERTYPE.ENDNAVI_AUTOLIFE) {
				strActivityCode = "34";
			} else {
				strActivityCode = "-1";
			}

		} else if (url.equalsIgnoreCase("atvy.AtyMapSearch")) {
			// For map search, an empty stack and an unlisted entry type both produce "14"; only
			// MAPSEARCH_MAP and MAPSEARCH_LIST change it.
			if(null==stackEnterType||0==stackEnterType.size())
				return "14";//搜索直接进入
			ENTERTYPE et = (ENTERTYPE) stackEnterType.peek();
			if (et == ENTERTYPE.MAPSEARCH_MAP) {//从搜索地图进入
				strActivityCode = "32";
			} else if (et == ENTERTYPE.MAPSEARCH_LIST) {//从搜索列表进入
				strActivityCode = "33";
			}else {
				strActivityCode = "14";// 地图搜索
			}

		} else if (url.equalsIgnoreCase("atvy.AtySetting")) {
			strActivityCode = "15";// 设置
		} else if (url.equalsIgnoreCase("atvy.AtySmsShare")) {
			strActivityCode = "16";// 短信分享

		}  else if (url.equalsIgnoreCase("atvy.AtyWebViewer")) {
			// For the web viewer, an empty stack gives "99", and CARITEMS, INSURANCE and
			// USERAGREENMENT give 24, 25 and 35.
			if(null==stackEnterType||0==stackEnterType.size())
				return "99";
			ENTERTYPE en = (ENTERTYPE) stackEnterType.peek();
			if (en == ENTERTYPE.CARITEMS) {
				strActivityCode = "24";
			} else if (en == ENTERTYPE.INSURANCE) { /* 跳转到保险界面 */
				strActivityCode = "25";
			}else if (en == ENTERTYPE.USERAGREENMENT) { /*跳转到用户协议 */
				strActivityCode = "35";
			}else {
				strActivityCode = "-1";
			}

		} else if (url.equalsIgnoreCase("atvy.secretWindow")) {
			strActivityCode = "18";

			
		}else if(url.equalsIgnoreCase("atvy.AtySelectLoginType")){
			strActivityCode = "36";//登录方式选择
		}else if (url.equalsIgnoreCase("atvy.AtyTabDriveRecord")) { /* 驾驶报告 */
			strActivityCode = "37";
		}else if (url.equalsIgnoreCase("atvy.AtyWebVieweDrivingScore")) { /* 驾驶评分 */
			strActivityCode = "38";
		}else if(url.equalsIgnoreCase("atvy.AtyMapFreeDriving")){//自由驾驶(在此处也代理收车界面)
			// For free driving, only FREEDRIVING_ENDUI on top gives "40"; other entry types give
			// "-1" and are logged like unknown screens.
			if (null == stackEnterType || 0 == stackEnterType.size())
				return "39";//自由驾驶直接进入
			ENTERTYPE en = (ENTERTYPE) stackEnterType.peek();
			if (en == ENTERTYPE.FREEDRIVING_ENDUI) { // 收车界面
				strActivityCode = "40";
			} else {
				strActivityCode = "-1";
				showLog("??????????未找到匹配的BIView记录:" + url);
			}
		} else if (url.equalsIgnoreCase("atvy.AtyPersonSetting")) {// 个人设置
			strActivityCode = "41";
		}else if(url.equalsIgnoreCase("atvy.AtyMobilLogin")){//mobile登录
			strActivityCode = "42";
		} else {
			strActivityCode = "-1";
			showLog("??????????未找到匹配的BIView记录:" + url);
		}
		return strActivityCode;
	}

	/** 根据路况指数获取路况状态 **/
	public static TrafficState getCongestIndexDescription(float index) {
		// Ranges are [0,3) SMOOTH, [3,4] SLOW, (4,5.5) CONGESTION, [5.5,6.5] CONGESTION_SEVERE and
		// above 6.5 TIE_UP. Negative values, and NaN (which fails every comparison), fall to
		// INVALID. For example, 4.0 gives SLOW and 4.01 gives CONGESTION. The initial SMOOTH is
		// always overwritten.
		TrafficState description = TrafficState.SMOOTH;
		if (index >= 0 && index < 3) {
			description = TrafficState.SMOOTH;
		} else if (index >= 3 && index <= 4) {
			description = TrafficState.SLOW;
		} else if (index > 4 && index < 5.5) {
			description = TrafficState.CONGESTION;
		} else if (index >= 5.5 && index <= 6.5) {
			description = TrafficState.CONGESTION_SEVERE;
		} else if (index > 6.5) {
			description = TrafficState.TIE_UP;
		} else {
			description = TrafficState.INVALID;
		}

		return description;
	}
	
	/**
	 * Display labels that parallel the TrafficState levels; getCongestIndexDescription returns the
	 * enum, not these strings.
	 */
	public static final String TRAFFIC_TIE_UP = "极度拥堵";
	public static final String TRAFFIC_CONGESTION_SEVERE = "严重拥堵";
	public static final String TRAFFIC_CONGESTION = "中度拥堵";
	public static final String TRAFFIC_SLOW = "轻度拥堵";
	public static final String TRAFFIC_SMOOTH = "整体畅通";

	/** 空气质量指数 **/
	public static final String SETTING_AQI = "AQI";
	public static final String SETTING_AQI_REFRESH_TIMESTAMP = "AQIRefreshedTimestamp";

	/** 路况指数 **/
	public static final String SETTING_CONGEST_INDEX = "congestIndex";
	public static final String SETTING_CONGEST_INDEX_REFRESH_TIMESTAMP = "congestIndexRefreshedTimestamp";

	/** 当前汽油标签 **/
	public static final String SETTING_GASOLINE_LABEL = "gasolineLabel";
	
	/** 当前短信分享语数组，格式为A|B|C **/
	public static final String SETTING_SMS_SHARE_PHRASES = "smsSharePhrases";
	public static final String SETTING_SMS_SHARE_PHRASES_REFRESH_TIME = "gasLabelRefreshTime";
	
	public static final int WIDGET_DATA_COUNT = 2;

	public static final String SETTING_TRAFFIC_SWITCHER_IN_NAVIGATION = "trafficSwitcherInNavigation";

	public static final String SETTING_CASTING_SWITCHER = "castingSwitcher";

	public static final String SETTING_AGREEMENT_ACCEPTED_V150 = "agreementAccepted";
	public static final String SETTING_GUIDE_V130 = "V130Guide";
	public static final String SETTING_DRAG_IN_NAVI_TUTORIAL_SHOWN = "DragInNaviTutorialShown";
	public static final String SETTING_WEATHER_TRAFFIC_TUTORIAL_SHOWN = "weatherTrafficTutorialShown";
	public static final String SETTING_ETA_EDITOR_TUTORIAL_SHOWN = "ETAEditorTutorialShown";
	public static final String SETTING_KEEP_SCREEN_ON = "keepScreenOn";
	public static final String SETTING_NOTIFICATION = "notification";

	public static final String SETTING_DRIVE_RATING_TEMPLATE_VERSION = "driveRatingTemplateVersion";

	public static final String SETTING_WEATHER_REFRESH_TIMESTAMP = "weatherRefreshedTimestamp";

	/** 小部件数据 **/
	public static final String WIDGET_DATA = "WidgetEtaData";
	public static final String WIDGET_DATA_UUID = "WidgetEtaDataUuid";

	
	/*
	 * 路况服务功能支持状态
	 */
	public static final String TRAFFICBOARDSUPPORTSTATE = "TrafficBoardSupportState";
	public static final String TRAFFICBOARDSUPPORT_SETTIME = "TrafficBoardSupportStateSettingTime";

	/*
	 * 进入界面的类型，按堆栈形式记录
	 */
	public static Stack stackEnterType = new Stack();
	
	
	/*
	 * 启动时间
	 */
	public static long SysStartTime = 0; 

	
	/**
	 * 判断有无定位信息
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasAdcode(Context context) {
		// True only when GpsHelper reports a non-null, non-empty adcode; an empty string counts as
		// no location.
		String sAdcode = GpsHelper.getInstance(context).get_adCode();
		return (sAdcode!=null)&&(sAdcode.length()>0);
	}

	/**
	 * 将长整数信息存放到xml文件中
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void write2SharedPreferences(String key, long value,
			Context context) {
		// Every single-file writer targets the private "SETTING" file and uses commit(), which
		// writes synchronously; its boolean result is ignored, so a failed write goes unnoticed.
		context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	/**
	 * 将浮点信息存放到xml文件中
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void write2SharedPreferences(String key, float value,
			Context context) {
		context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
				.putFloat(key, value).commit();
	}

	/**
	 * 将字符串信息存放到xml文件中
	 * 
	 * @param key
	 * @param value
	 * @param c
	 */
	public static void write2SharedPreferences(String key, String value,
			Context c) {
		// Delegates to the four-argument overload with the "SETTING" file name, so strings share
		// storage with the other typed values.
		write2SharedPreferences("SETTING", key, value, c);
	}

	/**
	 * 将整数信息存放到Xml文件中
	 * 
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void write2SharedPreferences(String key, int value,
			Context context) {
		context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	/**
	 * 将字符信息以"|"连接后存放到XML文件中
	 * 
	 * @param key
	 * @param regulations
	 * @param context
	 */
	@SuppressWarnings("rawtypes")
	public static void write2SharedPreferences(String key,
			List regulations, Context context) {
		// A null or empty list leaves any stored value untouched rather than clearing it. Elements
		// are joined with "|", so ["A","B","C"] is stored as "A|B|C". Every element must be a
		// String, or the cast throws ClassCastException, and an element containing "|" reads back
		// as several items.
		if (regulations != null && regulations.size() > 0) {
			SharedPreferences settings = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			int count = regulations.size();
			String regulation = (String) regulations.get(0);
			for (int i = 1; i < count; i++) {
				regulation += "|" + (String) regulations.get(i);
			}

			editor.putString(key, regulation).commit();
		}
	}

	/**
	 * 将字符信息存放到xml文件中
	 * 
	 * @param name
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void write2SharedPreferences(String name, String key,
			String value, Context context) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 从xml文件中删除指定的键
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeFromSharedPrefrences(Context context, String key) {
		removeFromSharedPrefrences("SETTING", context, key);
	}

	/**
	 * 从指定的xml文件中删除指定的键
	 * 
	 * @param name
	 * @param context
	 * @param key
	 */
	public static void removeFromSharedPrefrences(String name, Context context, String key) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	/**
	 * 从xml文件中获得长整数数据
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static long readLongFromSharedPreferences(String key, Context context) {
		// An absent key reads as -1L, so a stored -1 cannot be told apart from a missing entry.
		return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getLong(key, -1L);
	}

	/**
	 * 从xml文件中获得浮点数据
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static float readFloatFromSharedPreferences(String key,
			Context context) {
		return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getFloat(key, DEFVALUE_FOR_NONOEPRREFERENCE_FLOAT);
	}

	/**
	 * 从xml文件中读出整型数据
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static int readIntFromSharedPreferences(String key, Context context) {
		return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt(key, DEFVALUE_FOR_NONOEPRREFERENCE);
	}

	/**
	 * 从xml文件中读取整型数据
	 * 
	 * @param name
	 * @param key
	 * @param context
	 * @return
	 */
	public static int readIntFromSharedPreferences(String name, String key,
			Context context) {
		// Unlike the one-argument overload, this one reads from the named file, with the same -1
		// default for a missing key.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, -1);
	}

	/**
	 * 从xml文件中读出字符串数据
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static String readStringFromSharedPreferences(String key,
			Context context) {
		return readStringFromSharedPreferences("SETTING", key, context);
	}

	/**
	 * 
	 * @param name
	 * @param key
	 * @param context
	 * @return
	 */
	public static String readStringFromSharedPreferences(String name,
			String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// An absent key reads as "", and initConfigs and getUuid rely on that to detect a missing
		// override.
		return sp.getString(key, "");
	}

	/**
	 * 将字符信息从xml中读出并转成String[] 进行返回
	 * 
	 * @param key
	 * @param context
	 * @return
	 */
	public static String[] readStringArrayFromSharedPreferences(String key,
			Context context) {
		SharedPreferences settings = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		// A null default separates "absent" from a stored value. split takes a regex, so the pipe
		// is escaped: "A|B|C" gives three elements, and trailing empty pieces are dropped.
		String regulations = settings.getString(key, null);
		if (regulations != null) {
			return regulations.split("\\|");
		} else {
			return null;
		}
	}

	/**
	 * The first resolved path is cached in operateDir, and later calls return it without checking
	 * that the directory still exists. The external storage root is preferred when mounted;
	 * otherwise the system root directory is used.
	 */
	public static String getWorkDir() {
		if (!vars.operateDir.equalsIgnoreCase("")) {
			return vars.operateDir;
		}
		File mkF;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// operateDir is assigned before mkdirs runs. If mkdirs fails, this call returns "" and
			// clears the cached path, so the next call tries to create it again.
			vars.operateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "app_workdir"
					+ File.separator;
			mkF = new File(vars.operateDir);
		} else {
			/* 没有SD卡时使用系统根目录下的工作目录 */
			vars.operateDir = Environment.getRootDirectory().getAbsolutePath()
					+ File.separator + "app_workdir" + File.separator;
			mkF = new File(vars.operateDir);
		}

		if (!mkF.exists()) {
			if (!mkF.mkdirs()) {
				showLog("Make dir fault");
				vars.operateDir = "";
				return "";
			}
		}

		return vars.operateDir;

	}

	/**
	 * Recomputed on every call, with no cache. It falls back to the app's data directory when
	 * external storage is not mounted, and returns "" if the directory cannot be created. A
	 * non-empty result always ends with a separator.
	 */
	public static String getDownloadDir(Context context) {
		String downloadDir = "";
		File mkF;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downloadDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "app_workdir"
					+ File.separator;
			mkF = new File(downloadDir);
		} else {
			/* 没有SD卡时存放在应用的数据目录 */
			downloadDir = context.getApplicationInfo().dataDir + File.separator;
			mkF = new File(downloadDir);
		}

		if (!mkF.exists()) {
			if (!mkF.mkdirs()) {
				downloadDir = "";
				showLog("Make dir fault");
			}
		}

		return downloadDir;

	}

	/*
	 * 读取服务器地址配置
	 * @param context
	 */
	public static void initConfigs(Context context) {

		try {
			// Reads the "URLS" section of the config.ini asset. A missing asset or a parse failure
			// throws and lands in the catch below. Note that URL_BI takes the ini key "RBL", not
			// "BI".
			HashMap configs = (HashMap) IniParser.getItemsBySectionName(
					"URLS", context.getAssets().open("config.ini") );
			vars.URL_ETA = vars.readStringFromSharedPreferences("URL_ETA", context);
			if (vars.URL_ETA.equalsIgnoreCase(""))
				URL_ETA = (String) configs.get("ETA");
			vars.URL_AOS = vars.readStringFromSharedPreferences("URL_AOS", context);
			if (vars.URL_AOS.equalsIgnoreCase(""))
				URL_AOS = (String) configs.get("AOS");
			vars.URL_BI = vars.readStringFromSharedPreferences("URL_BI", context);
			if (vars.URL_BI.equalsIgnoreCase(""))
				URL_BI = (String) configs.get("RBL");
			vars.URL_TRAFFIC_SERVICE = vars.readStringFromSharedPreferences(
					"URL_TRAFFIC", context);
			if (vars.URL_TRAFFIC_SERVICE.equalsIgnoreCase(""))
				URL_TRAFFIC_SERVICE = (String) configs.get("TRAFFIC");
			vars.URL_SNS_AOS = vars.readStringFromSharedPreferences("URL_SNS_AOS", context);
			if (vars.URL_SNS_AOS.equalsIgnoreCase(""))
				URL_SNS_AOS = (String) configs.get("SNS");
			vars.URL_WEIBO = vars.readStringFromSharedPreferences("URL_WEIBO", context);
			if (vars.URL_WEIBO.equalsIgnoreCase(""))
				URL_WEIBO = (String) configs.get("WEIBO");
			vars.URL_QQ = vars.readStringFromSharedPreferences("URL_QQ", context);
			if (vars.URL_QQ.equalsIgnoreCase(""))
				URL_QQ = (String) configs.get("QQ");

		} catch (Exception e) {
			// On any failure the three URLs are reset to the official addresses, even if some were
			// already read from storage. URL_TRAFFIC_SERVICE, URL_SNS_AOS, URL_WEIBO and URL_QQ keep whatever
			// they held.
			showLog(e.getMessage());
			vars.URL_ETA = vars.URL_OFFICIAL_ETA_FANAL_OUT;
			vars.URL_AOS = vars.URL_OFFICIAL_AOS_FANAL_OUT;
			vars.URL_BI = vars.URL_OFFICIAL_BI_SERVICE_ADDR;
		}
		// Runs on both the success and the failure path, so the log always shows the addresses
		// actually in use.
		showLog("Config:\n" + "  URL_ETA:" + vars.URL_ETA + "\n   URL_AOS:"
				+ URL_AOS + "\n   URL_BI:" + URL_BI + "\n   TRAFFIC:"
				+ URL_TRAFFIC_SERVICE);

		// 设定调试输出
		String strTemp = vars.readStringFromSharedPreferences("DEBUG", context);
		// True only when the stored "DEBUG" string is "1" (case-insensitive). It is copied to
		// LogUtils and EtaUtils so their logging follows the same flag.
		vars.isDebug = !strTemp.equalsIgnoreCase("") && strTemp.equalsIgnoreCase("1");
		LogUtils.isDebug = vars.isDebug;
		EtaUtils.ISDEBUG = vars.isDebug;

		// 设定是否显示设置
		strTemp = vars.readStringFromSharedPreferences("SHOWSETTING", context);
		vars.isOnShowSettingBtn = !strTemp.equalsIgnoreCase("")
				&& strTemp.equalsIgnoreCase("1");

		// 设定是否开启GPS导航
		strTemp = vars.readStringFromSharedPreferences("GPSNAVI", context);
		// The double negation makes GPS navigation the default: an absent key ("") gives true, and
		// only a stored "0" gives false.
		vars.isGPSNavi = !(!strTemp.equalsIgnoreCase("") && strTemp
				.equalsIgnoreCase("0"));

		// 取出用户登录信息
		vars.login_userId = vars.readStringFromSharedPreferences(
				"login_userid", context);
		vars.login_sessionid = vars.readStringFromSharedPreferences(
				"login_sessionid", context);
		vars.login_type = vars.readStringFromSharedPreferences(
				"login_logintype", context);
		vars.login_avatar = vars.readStringFromSharedPreferences(
				"login_avatar", context);
		vars.login_nickname = vars.readStringFromSharedPreferences(
				"login_nickname", context);

		// The address comparison runs after the catch branch, so a failed config read always
		// yields runState 1.
		if (URL_ETA.equalsIgnoreCase(URL_OFFICIAL_ETA_FANAL_OUT)) {
			vars.runState = 1;
		} else if (URL_ETA.equalsIgnoreCase(URL_QA_ETA_FANAL_OUT)) {
			vars.runState = 2;
		} else if (URL_ETA.equalsIgnoreCase(URL_DEV_ETA_FANAL_OUT)) {
			vars.runState = 3;
		} else {
			vars.runState =  1;
			showLog("未知的服务地址");
		}

		EtaUtils.runState = vars.runState;

	}


	public static boolean needRefreshGasLabels(Context context) {
		return true;
	}

	public static boolean isKeepScreenOn(Context context) {
		// On the first call the key reads as -1, so 0 is stored and false returned. Afterwards,
		// only a stored 1 returns true; any other value returns false.
		int value = readIntFromSharedPreferences(SETTING_KEEP_SCREEN_ON, context);
		
		//第一次默认设置为不保持常亮
		if(DEFVALUE_FOR_NONOEPRREFERENCE == value){
			write2SharedPreferences(SETTING_KEEP_SCREEN_ON, 0,context);
			value = 0;
		}
			
		return (1 == value);
	}

	/**
	 * 判断是否需要刷新短信分享语
	 * 
	 * @param context
	 * @return
	 */
	public static boolean needRefreshSharePhrases(Context context) {
		context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);

		// Reads the same key as SETTING_SMS_SHARE_PHRASES. An absent key returns null and so true;
		// any stored value, even "", splits into at least one element and returns false.
		String[] regulations = vars.readStringArrayFromSharedPreferences("smsSharePhrases", context);

		if (regulations == null || regulations.length <= 0)
			return true;
		return false;
	}

	/**
	 * 将字符串输出到logcat日志中
	 * 
	 * @param log
	 */
	public static void showLog(String log) {
		// Null and empty messages are dropped; the rest are logged under the "==ETA==" tag.
		if (log != null && log.length() > 0) {
			showLog("==ETA==", log);
		}
	}

	/**
	 * 将字符串与TAG一起输出到logcat日志中
	 * 
	 * @param name
	 * @param value
	 */
	public static void showLog(String name, String value) {
		// Every message is appended to the static logs list whatever isDebug is, and is also sent
		// to logcat at debug level.
		logs.add(name + "        " + value);
		Log.d(name, value);
	}

	public static void showDebugWindowMessage(String value) {

		
		// The message goes to logcat and the logs list first, then to the DebugWindowManager
		// singleton.
		vars.showLog("==ETA==", value);//显示到控制台
		
		DebugWindowManager debugWindowManager = DebugWindowManager.getInstance();
		debugWindowManager.addDebugData(value);
	
	}
	/**
	 * 显示Toast消息
	 * 
	 * @param activity
	 * @param msg
	 */
	public static void showMessage(Context activity, String msg) {
		// Cancelling the previous toast before makeText makes a new message replace the one on
		// screen instead of queuing behind it.
		if (null == _toast) {
			_toast = new Toast(activity);
		} else {
			_toast.cancel();
		}

		_toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		_toast.show();
	}

	/**
	 * 在调试模式下显示Toast消息
	 * 
	 * @param activity
	 * @param msg
	 */
	public static void showDebugMessage(Context activity, String msg) {
		// Does nothing outside debug mode; in debug mode the message is also written to the log.
		if (isDebug) {
			if (null == _toast) {
				_toast = new Toast(activity);
			} else {
				_toast.cancel();
			}
			_toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			_toast.show();

			vars.showLog(msg);
		}

	}

	/**
	 * 以自定义布局显示Toast消息
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public static void showMessageInCustomLayout(Context context, String msg, int duration) {
		// Cancels the plain toast first. A null or empty message shows nothing. The custom toast
		// and its inflated view are built once and reused, so a later duration argument is ignored
		// until cancelShownToast nulls the toast. The FILL gravity replaces the CENTER set above.
		if (_toast != null) {
			_toast.cancel();
		}
		if (msg != null && !msg.equalsIgnoreCase("")) {
			if (_customToast == null) {
				_customToast = new Toast(context);
				_customToast.setDuration(duration);
				_customToast.setGravity(Gravity.CENTER, 0, 0);
				View view = LayoutInflater.from(context).inflate(R.layout.com_toast, null);
				_customToast.setView(view);
				_customToast.setGravity(Gravity.FILL, 0, 0);
			}
			((TextView) _customToast.getView().getRootView().findViewById(R.id.toast_message)).setText(msg);
			_customToast.show();
		}
	}

	/**
	 * 以调试方式保存用户所有操作记录
	 * 
	 * @param filePath
	 * @param message
	 */
	public static void saveDebugLog2SDCard(String filePath, String message) {
		// Only in debug mode. The file name is CommonUtils.convertToDate() plus "_debugLog.txt",
		// and each line is "<millis> : <message>" ending with CRLF.
		if (isDebug) {
			saveFile2SDCard(filePath, CommonUtils.convertToDate()
					+ "_debugLog.txt", System.currentTimeMillis() + " : "
					+ message + "\r\n");
		}
	}

	/**
	 * 把内容追加写入SD卡上的文件
	 */
	public static void saveFile2SDCard(String path, String filename,
			String context) {
		// Does nothing when external storage is not mounted. path is relative to app_workdir on
		// external storage. The content is appended, encoded with the platform default charset,
		// and I/O errors are printed rather than thrown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "app_workdir"
					+ File.separator + path;
			File file = new File(path); 
			// not exist create it
			if(!file.exists())
				file.mkdirs();
			
			try {
				File address = new File(file, filename);
				FileOutputStream streamWriter = new FileOutputStream(address, true);
				try {
					byte[] buf = context.getBytes();
					streamWriter.write(buf);
					streamWriter.flush();
				} finally {
					// The close in finally releases the file handle even when the write or flush
					// throws.
					streamWriter.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty string means getWorkDir has not resolved, or has failed to create, the working
	 * directory.
	 */
	private static String operateDir = "";

	/**
	 * Resolution order is the in-memory _uuid, then the stored "UUID", then the telephony device
	 * ID, then a random UUID. Only the random UUID is persisted, so a device ID is read from
	 * TelephonyManager again in each new process.
	 */
	public static String getUuid(Context context) {
		if (_uuid == null || _uuid.equalsIgnoreCase("")) {
			String temp = vars.readStringFromSharedPreferences("UUID", context);
			if (!temp.equalsIgnoreCase("")) {
				_uuid = temp;
			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				_uuid = tm.getDeviceId();
				if (_uuid == null || _uuid.equalsIgnoreCase("")) {
					// 无设备号时生成随机UUID并保存
					_uuid = UUID.randomUUID().toString();
					vars.write2SharedPreferences("UUID", _uuid, context);
				}
			}
		}

		return _uuid;
	}

	private static String _uuid = "";

	public static RouteObj routeObj = null;


	/**
	 * Overlay state shared by both progress methods. Only one overlay is tracked at a time, and a
	 * hide call removes whichever layout was added last.
	 */
	private static WindowManager windowManager = null;
	private static RelativeLayout layout = null;
	private static RelativeLayout cancelLayout = null;
	private static Drawable pbDrawable = null;
	private static ProgressBar pb = null;
	private static TextView txtCancel = null;

	/**
	 * Showing adds a full-screen translucent layer whose touch listener consumes touches, blocking
	 * the UI beneath. The progress drawable is loaded once per show cycle and cleared on hide.
	 * Hiding when nothing is shown does nothing.
	 */
	public static void showProgressBar(Context context,boolean isShowing) {
		if(isShowing){
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.FILL_PARENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = 0;
			
			layout = new RelativeLayout(context);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setClickable(true);
			layout.setOnTouchListener(new ConsumeTouchListener());
			layout.setBackgroundColor(Color.parseColor("#70000000"));
			
			pb = new ProgressBar(context);
			pb.setIndeterminate(true);
			if(pbDrawable == null){
				pbDrawable = context.getResources().getDrawable(R.drawable.common_progress_bar);
			}
			pb.setIndeterminateDrawable(pbDrawable);
			RelativeLayout.LayoutParams pbParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pbParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			pb.setLayoutParams(pbParam);
			layout.addView(pb);
			
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(layout, params);
		}else if(windowManager != null && layout != null){
			pbDrawable = null;
			pb = null;
			txtCancel = null;
			cancelLayout = null;
			windowManager.removeView(layout);
			windowManager = null;
			layout = null;
			System.gc();
		}
	}
	
	/**
	 * Adds a wrap-content window holding a progress bar and a "取消" text that carries the given
	 * click listener. The overlay is removed only by a later call with isShowing false.
	 */
	public static void showProgressBarCanBeCanceled(Context context,boolean isShowing,View.OnClickListener onClick) {
		if(isShowing){
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = 0;
			
			layout = new RelativeLayout(context);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setClickable(false);
			layout.setBackgroundColor(Color.parseColor("#50000000"));
			
			cancelLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams cancelLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which turns the CENTER_IN_PARENT rule on.
			cancelLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			cancelLayout.setLayoutParams(cancelLayoutParam);
			cancelLayout.setBackgroundColor(Color.parseColor("#80000000"));
			layout.addView(cancelLayout);
			
			int padding  = CommonUtils.dip2px(context, 15); 
			pb = new ProgressBar(context);
			pb.setPadding(padding, padding, padding, padding);
			// The id 1 is referenced by the RIGHT_OF rule below, so the text's position depends on
			// the progress bar keeping this id.
			pb.setId(1);
			pb.setIndeterminate(true);
			if(pbDrawable == null){
				pbDrawable = context.getResources().getDrawable(R.drawable.common_progress_bar);
			}
			pb.setIndeterminateDrawable(pbDrawable);
			RelativeLayout.LayoutParams pbParam = new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 64), CommonUtils.dip2px(context, 64));
			pbParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			pb.setLayoutParams(pbParam);
			cancelLayout.addView(pb);
			
			txtCancel = new TextView(context);
			txtCancel.setId(2);
			txtCancel.setTextSize(16);
			txtCancel.setTextColor(Color.parseColor("#FFFFFF"));
			txtCancel.setText("取消");
			txtCancel.setPadding(padding, padding, padding, padding);
			txtCancel.setOnClickListener(onClick);
			RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			txtParam.addRule(RelativeLayout.RIGHT_OF, 1);
			txtCancel.setLayoutParams(txtParam);
			cancelLayout.addView(txtCancel);

			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(layout, params);
		}else if(windowManager != null && layout != null){
			// removeViewImmediate detaches the overlay synchronously before the references are
			// cleared.
			windowManager.removeViewImmediate(layout);
			pbDrawable = null;
			pb = null;
			txtCancel = null;
			cancelLayout = null;
			windowManager = null;
			layout = null;
			System.gc();
		}
	}

	/**
	 * 进入界面的类型
	 * 
	 */
	public enum ENTERTYPE { 
		/**
		 * These values are pushed onto stackEnterType, and getActivityCode maps them per screen.
		 * NONE has no mapping on any screen, so it yields "-1" or the screen's default.
		 */
		NONE, 
		GAS_MAP, 
		PARK_MAP, 
		WASHCAR_MAP, 
		REPAIRCAR_MAP,
		CARRENTAL_MAP, 
		GAS_LIST, 
		PARK_LIST, 
		WASHCAR_LIST, 
		REPAIRCAR_LIST,
		CARRENTAL_LIST,
		
		CARITEMS,
		INSURANCE,
		NAVI_ETA,
		NAVI_AUTOLIFE,
		MAPSEARCH_MAP, // 从搜索地图
		MAPSEARCH_LIST, // 从搜索列表
		
		ENDNAVI_ETA,

		ENDNAVI_AUTOLIFE,
		
		USERAGREENMENT, // 用户协议
		
		FREEDRIVING_ENDUI; // 自由驾驶收车界面

	}

	/**
	 * 地图旋转的状态：正北，车体，定位
	 * 
	 */
	public enum ROTATE_MAP_STATE {
		NORTH, // 正北
		CAR, // 车体
		LOCATION// 定位
	}

	/**
	 * 地图路况状态
	 *
	 */
	public enum TrafficState {
		/**
		 * getCongestIndexDescription returns INVALID for negative or NaN indices.
		 */
		INVALID, // 无效数据
		SMOOTH, // 整体畅通
		SLOW, // 轻度拥堵
		CONGESTION, // 中度拥堵
		CONGESTION_SEVERE, // 严重拥堵
		TIE_UP; // 极度拥堵
	}
}
