/*
 * Converts POI data passed in from the main controller into ExternalPoiItem objects, and moves
 * Java-serialized objects in and out of the app database. translateToPoitem handles the source by
 * an int type code. Gas stations get a price line chosen by a fuel setting in shared preferences.
 * Parking lots get an hourly price. Several other codes wrap a PoiItem as it is. The save methods
 * store a serialized blob under a tag and table through vars.dbHelper and then persist
 * vars.settings_. The read methods reverse this and return null when anything fails.
 */
package com.autonavi.etaproject.models;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.autonavi.eta.TransferServerLib.objs.GasItem;
import com.autonavi.eta.TransferServerLib.objs.GasItemInfo;
import com.autonavi.eta.TransferServerLib.objs.ParkingItem;
import com.autonavi.eta.TransferServerLib.objs.ParkingItemInfo;
import com.autonavi.eta.TransferServerLib.objs.Weather;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.entitys.ExternalPoiItem;
import com.autonavi.etaproject.vars;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @描述: 工具类，所有模块共通
 *
 */
public class PoiDataUtils {

    /**
     * @将主控传递过来的周边poi信息转为本地的poi
     */
    public static ArrayList convertToExternalPoiitem(Context context, List data, String locationString, int type) {
        // Null or empty input returns null rather than an empty list. Each element is translated
        // with dataIndex -1, and a type code with no case adds a null entry.
        if (data == null || data.isEmpty())
            return null;

        ArrayList list = new ArrayList<>();

        for (Object object : data) {
            list.add(PoiDataUtils.translateToPoitem(context, object, locationString, type, -1));
        }

        return list;
    }

    /**
     * @从DB中获取序列化后的对象并返回被解析的对象
     */
    public static Object getObjectFromDB(byte[] arr) {
        // Any failure is logged and null is returned. This covers a null array, corrupt bytes or a
        // missing class.
        Object obj = null;
        try {
            ByteArrayInputStream b = new ByteArrayInputStream(arr);
            ObjectInputStream o = new ObjectInputStream(b);
            obj = o.readObject();
        } catch (Exception e) {
            vars.showLog("obj", e.toString());
        }
        return obj;
    }

    /**
     * @getWeatherFromDB 直接返回查找并解析DB中的天气对象
     *
     * @return Weather
     */
    public static Weather getWeatherFromDB() {
        Weather weather = null;
        DaoInf inf = new DaoInf("weather", "weather");
        // The blob is read only after a successful query. A failed query, corrupt bytes or a
        // stored object that is not a Weather all leave the result null.
        if (vars.dbHelper.query(inf)) {
            try {
                ByteArrayInputStream b = new ByteArrayInputStream(inf.value);
                ObjectInputStream o = new ObjectInputStream(b);
                weather = (Weather) o.readObject();
            } catch (Exception e) {
                vars.showLog("weather", e.toString());
            }
        }
        return weather;
    }

    /**
     * @把对象序列化并存储到DB中
     */
    public static void saveObject(Object obj, String tag, String table){
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            DaoInf inf = new DaoInf(tag, table);
            inf.value = bo.toByteArray();
            inf.date = System.currentTimeMillis();
            vars.dbHelper.addOrUpdate(inf);
            // The timestamp is refreshed on every save here. saveWeather sets it only while it is
            // still 0.
            vars.settings_.lastUpdateTime = System.currentTimeMillis();
            vars.dbHelper.addOrUpdate(vars.settings_.getDaoInf());
            vars.showLog("obj", "save obj success");
        } catch (Exception e) {
            vars.showLog("obj", e.toString());
        }
    }

    /**
     * @saveWeather 存储天气对象到DB中
     */
    public static void saveWeather(Weather obj){
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            DaoInf inf = new DaoInf("weather", "weather");
            inf.value = bo.toByteArray();
            inf.date = System.currentTimeMillis();
            vars.dbHelper.addOrUpdate(inf);
            // A weather save never moves a timestamp that is already set. The settings record is
            // written again either way.
            if (vars.settings_.lastUpdateTime == 0)
                vars.settings_.lastUpdateTime = System.currentTimeMillis();
            vars.dbHelper.addOrUpdate(vars.settings_.getDaoInf());
            vars.showLog("weather", "save weather success");
        } catch (Exception e) {
            vars.showLog("weather", e.toString());
        }
    }

    /**
     * @描述: 将主控传过来的对象解析成本地扩展的POI对象
     *
     */
    public static ExternalPoiItem translateToPoitem(Context context, Object entity, String dataCode, int dataType, int dataIndex) {
        ExternalPoiItem item = null;
        // Stays empty for the PoiItem-only codes, which set no custom price.
        StringBuffer priceBuilder = new StringBuffer();
        switch (dataType) {
            case 1: // 加油站
                // Casts entity to GasItem; a different object type throws ClassCastException to
                // the caller.
                GasItem streetItem = (GasItem) entity;
                GasItemInfo info = streetItem.gasItemInfo;
                LatLonPoint point = new LatLonPoint(info.latitude, info.longitude);
                PoiItem poiItem = new PoiItem("aroundSearch", point, info.name, info.address);
                poiItem.setDistance((int)info.distance);
                poiItem.setTel(info.telephone);
                int gType = -1;
                // Default suffix, appended only in the fallback branch for fuel types other than 3
                // and 5.
                String gLabel = "/92#";
                gType = vars.readIntFromSharedPreferences("gasolineLabel", context);
                Map<Integer, String> labelMap = null;
                // Each stored entry is split on "/" and read as a type number before the first "/"
                // and a label after it. Non-numeric or negative types are skipped, and a later
                // entry with the same type replaces an earlier one.
                String[] labels = vars.readStringArrayFromSharedPreferences("cityGasolineLabels", context);
                if (labels != null) {
                    labelMap = new HashMap<Integer, String>();
                    String[] temps;
                    for (int i = 0; i < labels.length; i++) {
                        if (labels[i] != null) {
                            temps = labels[i].split("/");
                            if (temps != null && temps.length >= 2) {
                                try {
                                    int ty = Integer.parseInt(temps[0]);
                                    if (ty >= 0) {
                                        labelMap.put(ty, temps[1]);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Fuel type 3 shows price93 and type 5 shows price97, each followed by "/" and its
                // mapped label, or by no suffix if none is mapped. Any other type shows price93
                // with the default suffix. A price of zero or less shows 暂无 instead.
                if (gType == 3) {
                    if(info.price93 <= 0){
                        priceBuilder.append("暂无");
                    }else{
                        gLabel = (labelMap != null && labelMap.get(gType) != null) ? "/" + labelMap.get(gType) : "";
                        priceBuilder.append(StringUtils.formatF(info.price93, 2)).append("元").append(gLabel);
                    }
                } else if (gType == 5) {
                    if(info.price97 <= 0){
                        priceBuilder.append("暂无");
                    }else{
                        gLabel = (labelMap != null && labelMap.get(gType) != null) ? "/" + labelMap.get(gType) : "";
                        priceBuilder.append(StringUtils.formatF(info.price97, 2)).append("元").append(gLabel);
                    }
                } else {
                    if(info.price93 <= 0){
                        priceBuilder.append("暂无");
                    }else{
                        priceBuilder.append(StringUtils.formatF(info.price93, 2)).append("元").append(gLabel);
                    }
                }

                item = new ExternalPoiItem(poiItem, dataCode, dataType, dataIndex);
                item.setCustomPrice(priceBuilder.toString(), "元");
                break;
            case 2: // 停车场
                ParkingItem streetParkingItem = (ParkingItem) entity;
                ParkingItemInfo pInfo = streetParkingItem.parkingItemInfo;
                // Parking coordinates arrive as strings. Double.parseDouble throws on a null or
                // malformed value, and the exception reaches the caller.
                LatLonPoint plp = new LatLonPoint(Double.parseDouble(pInfo.latitude), Double.parseDouble(pInfo.longitude));
                PoiItem pl = new PoiItem("", plp, pInfo.name, pInfo.address);
                pl.setDistance((int)pInfo.distance);
                pl.setTel(pInfo.telephone);

                // Unlike the gas prices, the parking price is formatted even when it is zero or
                // less.
                priceBuilder.append(StringUtils.formatF(pInfo.price, 2)).append("元").append("/小时");
                item = new ExternalPoiItem(pl, dataCode, dataType, dataIndex);
                item.setCustomPrice(priceBuilder.toString(), "元");
                break;
            // These codes expect an object that is already a PoiItem and wrap it without changes.
            // Any code not listed returns null.
            case 3: // 以下类型直接为PoiItem
            case 4:
            case 5:
            case 6:
            case 7:
            case 16:
                PoiItem o = (PoiItem) entity;
                item = new ExternalPoiItem(o, dataCode, dataType, dataIndex);
                break;
            default:
                break;
        }
        return item;
    }
}
