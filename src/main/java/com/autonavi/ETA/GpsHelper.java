/*
 * Singleton that runs two location sources and publishes their results through one shared GpsInfo.
 * startGPS registers an AMap network listener and a platform GPS listener. Those listener objects
 * write gpsInfo, cityCode, adCode and gpsPoints under lock, then call the registered
 * LocationUpdateListeners; the network one also calls adcode listeners through
 * notifyAdcodeChanged. stopGPS unregisters both sources and clears the shared context, so
 * getInstance must be called again with a context before the next startGPS. get_cityAdCode folds
 * district codes of the four municipalities into their city code.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.autonavi.ETA.model.GpsInfo;

import java.util.ArrayList;

public class GpsHelper {
    /**
     * Two-digit prefixes; get_cityAdCode maps any six-character adcode starting with one of them
     * to that prefix followed by 0000.
     */
    private static final String CITY_CODE_PREFIX_BEIJING = "11";
    private static final String CITY_CODE_PREFIX_TIANJIN = "12";
    private static final String CITY_CODE_PREFIX_SHANGHAI = "31";
    private static final String CITY_CODE_PREFIX_CHONGQING = "50";

    /**
     * Same value as the what code that NetLocationListener sends and ToastHandler handles.
     */
    private static final int SHOW_TOAST = 1;

    private static GpsHelper _gpsHelper = null;
    /**
     * Static and read by NetLocationListener and ToastHandler; every getInstance call replaces it
     * with the application context, and stopGPS sets it to null.
     */
    static Context _context = null;

    //最近10个GPS定位点（经度|纬度|方向|速度|时间）
    public static ArrayList gpsPoints = new ArrayList();

    /**
     * One object shared by both listeners and written under lock; subscribers are given clone()
     * results instead of this instance.
     */
    GpsInfo gpsInfo;

    /**
     * Monitor that both listeners hold while they update shared fields and notify subscribers, so
     * those callbacks run inside it.
     */
    Object lock = new Object();
    /* 这里保存一份net的地址 */
    public String netAdCode = "";
    /**
     * Raw adcode and city from the latest network fix, kept even when a debug setting overrides
     * adCode.
     */
    public String netCity = "";

    /**
     * Filled by the network listener only while null or empty, so the first non-empty city code
     * stays.
     */
    String cityCode = "";
    ArrayList<LocationUpdateListener> gpsChangeListeners;

    private ArrayList adcodeListeners;

    /**
     * Lazily creates the single instance; even when it already exists, the call still replaces the
     * shared _context.
     */
    public static GpsHelper getInstance(Context c) {
    	_context = c.getApplicationContext();
        if (_gpsHelper == null)
            _gpsHelper = new GpsHelper(_context);

        return _gpsHelper;
    }

    //隐藏构造函数
    private GpsHelper(Context c) {

        _context = c.getApplicationContext();
        this.gpsInfo = new GpsInfo();
        this.adcodeListeners = new ArrayList();
        this.gpsChangeListeners = new ArrayList<LocationUpdateListener>();
    }

    //是否Gps启动
    private boolean gpsStarted = false;

    private LocationManager locationManager = null;

    public boolean isGpsStart() {
        return gpsStarted;
    }

    /**
     * Reads the secure setting that lists allowed providers and checks it for "gps"; a missing
     * setting counts as disabled.
     */
    public static boolean isGPSEnable(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
        if (str != null)
            return str.contains("gps");

        return false;
    }

    //notify adcode changed
    final void notifyAdcodeChanged(String newAdcode) {
        // Walks a clone, so a listener that adds or removes listeners during its callback does not
        // change the list being iterated; null entries are skipped.
        ArrayList local = (ArrayList) adcodeListeners.clone();

        int n = local.size();
        if (n != 0)
            for (int i = 0; i < n; i++)
                if (local.get(i) != null)
                    ((AdcodeListener) local.get(i)).getNewAdcode(newAdcode);
    }

    /**
     * Returns the live shared object, so callers see later updates and read it without taking
     * lock.
     */
    public GpsInfo getGPSInfo() {
        return gpsInfo;
    }

    //gps定位的location listener
    private LocationListener gpsListener = new GpsLocationListener(this);

    //聚合 网络定位
    private AMapLocationListener netListener = new NetLocationListener(this);

    private LocationManagerProxy locationManagerProxy = null;
    /**
     * Current adcode from the network listener or set_adCode; empty means none yet, and the next
     * non-empty network adcode then fires the adcode listeners.
     */
    String adCode = "";

    // 开始GPS
    public synchronized void startGPS() {
        LogUtils.showLog("Start Gps");

        gpsStarted = true;

        if (locationManagerProxy == null) {
            locationManagerProxy = LocationManagerProxy.getInstance(_context);
            //关闭原生GPS定位
            locationManagerProxy.setGpsEnable(false);
            //初始化一个 最后已知NET坐标
            Location localLocation = locationManagerProxy.getLastKnownLocation("network");

            // Seeds the network coordinates from the last known fix, so gpsInfo has a position
            // before the first callback.
            if (localLocation != null) {

                gpsInfo.set_geoLat_net(localLocation.getLatitude());
                gpsInfo.set_geoLng_net(localLocation.getLongitude());

                LogUtils.showLog("最后一次获取的坐标为(NET):" + localLocation.getLongitude() + "," + localLocation.getLatitude());
            }

            // Network fixes arrive at most every 5000 ms or after 10 m of movement.
            locationManagerProxy.requestLocationUpdates("lbs", 5000L, 10.0F, netListener);
        }
        if (locationManager == null) {
        	// 参数
        	// 第一个参数是provider
        	// 第二个参数是时间miniTime,是个long型，单位是毫秒
        	// 第三个参数是距离minDistance,是个float型的，单位是米
        	// 第四个参数是一个listener.
            locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
            // GPS fixes every 1000 ms with no distance threshold; each source is registered only
            // while its field is null, so repeated startGPS calls add no second registration.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, gpsListener);
        }
    }

    // 外部动态添加一个Listener
    public void addGpsChangeEvents(LocationUpdateListener gpsChangeListener) {
        // No null check here; both location listeners stop notifying at the first null entry.
        gpsChangeListeners.add(gpsChangeListener);
    }

    // 外部动态删除一个Listener
    public void removeGpsChangeEvents(LocationUpdateListener gpsChangeListener) {
        gpsChangeListeners.remove(gpsChangeListener);
    }

    // 外部动态添加一个Listener
    public void addAdcodeChangedEvent(AdcodeListener adcodeListener) {
    	// Null is ignored, and the list is changed while holding this instance's monitor, the same
    	// one startGPS and stopGPS use.
    	if(adcodeListener != null)
    	{
        	synchronized(this)
        	{
        		adcodeListeners.add(adcodeListener);
        	}
    	}
    }
    
    // 外部动态删除一个Listener
    public void removeAdcodeChangedEvent(AdcodeListener adcodeListener) {
    	if(adcodeListener != null)
    	{
        	synchronized(this)
        	{
        		adcodeListeners.remove(adcodeListener);
        	}
    	}
    }
    
    //停止GPS
    public synchronized void stopGPS() {
        // Each field is nulled after removal, so a later startGPS registers both sources afresh.
        LogUtils.showLog("Stop Gps");

        gpsStarted = false;

        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(netListener);
            locationManagerProxy.destory();
            locationManagerProxy = null;
        }

        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
            locationManager = null;
        }

        // After this, the network listener and ToastHandler read a null context until getInstance
        // is called again.
        _context = null;
    }
    
    public String get_adCode() {
        return adCode;
    }

    public void set_adCode(String p_adCode) {
        adCode = p_adCode;
    }
    
    /**
     * Example: 110105 starts with 11 and gives 110000; 440305 matches no prefix and is returned
     * unchanged; null or a length other than six gives "".
     */
    public String get_cityAdCode() {
        String ad = "";
        if (adCode == null || adCode.length() != 6) return ad;

        if (CITY_CODE_PREFIX_BEIJING.equals(adCode.substring(0,2)))
            ad = "110000";
        else if (CITY_CODE_PREFIX_SHANGHAI.equals(adCode.substring(0,2)))
            ad = "310000";
        else if (CITY_CODE_PREFIX_TIANJIN.equals(adCode.substring(0,2)))
            ad = "120000";
        else if (CITY_CODE_PREFIX_CHONGQING.equals(adCode.substring(0,2)))
            ad = "500000";
        else
            ad = adCode;

        return ad;
    }

    public String get_cityCode() {
		return cityCode;
	}
    
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * so toast requests are handled on that thread.
     */
    Handler handler = new ToastHandler(this);

}
