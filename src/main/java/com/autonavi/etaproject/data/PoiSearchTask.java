/*
 * Wraps one asynchronous AMap POI search. The constructor stores the query settings, and start
 * runs searchPoi with this task as the listener. onPoiSearched forwards results to the outer
 * listener only when the AroundSearchCallback returns true and cancel has not been called.
 * searchPoi builds a 30-item page query for the current city and centres it on the GPS or network
 * position. If neither position is usable, the listener gets a null result with code -1 straight
 * away.
 */
package com.autonavi.etaproject.data;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.vars;

public class PoiSearchTask
        implements PoiSearch.OnPoiSearchListener {
    private boolean searchActive;
    private String uuid;
    private PoiSearch.OnPoiSearchListener listener;
    private AroundSearchCallback finishCallback;
    private int pageNum;
    private Context context;
    private int poiType;
    private String keyword;
    private int radius;

    public PoiSearchTask(Context context, String uuid, int pageNum,
                         int poiType, String keyword, int radius,
                         PoiSearch.OnPoiSearchListener listener,
                         AroundSearchCallback cb) {
        searchActive = true;
        this.uuid = null;
        this.listener = null;
        finishCallback = null;
        this.pageNum = 0;
        this.radius = -1;

        this.uuid = uuid;
        this.listener = listener;
        finishCallback = cb;
        this.context = context;
        this.poiType = poiType;
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.radius = radius;
    }

    /**
     * Only blocks forwarding: the AMap search keeps running and finishCallback is still called
     * when results arrive.
     */
    public void cancel() {
        searchActive = false;
    }

    public String getUUID() {
        return uuid;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // The && conditions are evaluated left to right, so finishCallback runs even after cancel.
        // If it returns false, nothing is forwarded.
        if ((finishCallback != null) &&
                (finishCallback.OnAroundPoiSearchFinish(this)) &&
                        (listener != null) &&
                        (searchActive)) {
            listener.onPoiSearched(result, code);
        }
    }

    private void searchPoi(Context context, String keyword, int eta_type, int radius,
                   PoiSearch.OnPoiSearchListener listener) {
        // A null city code is replaced by an empty string before building the query.
        String cityCode = GpsHelper.getInstance(context).getGPSInfo().get_cityCode();
        if (cityCode == null) {
            cityCode = "";
        }
        if (listener != null) {
            String func = "";

            // 这些类型按POI分类编码搜索, 不使用关键字
            if (eta_type == 3) {
                func = "010500";
                keyword = "";
            } else if (eta_type == 4) {
                func = "010900";
                keyword = "";
            } else if (eta_type == 5) {
                func = "代驾";
                keyword = "";
            } else if (eta_type == 6) {
                func = "030000";
                keyword = "";
            } else if (eta_type == 7) {
                func = "010700";
                keyword = "";
            } else if (eta_type == 16) {
                func = "020000";
                keyword = "";
            }

            // For any other type func stays empty and the caller's keyword is used. The page
            // number comes from the field, not a parameter.
            PoiSearch.Query query = new PoiSearch.Query(keyword, func, cityCode);
            query.setPageSize(30);
            query.setPageNum(pageNum);
            PoiSearch poiSearch = new PoiSearch(context, query);
            LatLng latLng = GpsHelper.getInstance(context).getGPSInfo().getGPSPosition();
            LatLng netLatLng = GpsHelper.getInstance(context).getGPSInfo().getNetPosition();
            // A zero in either coordinate counts as no fix. For example, GPS (0, 116.4) falls back
            // to the network position, and if that also has a zero the search is abandoned.
            if (latLng.latitude == 0 || latLng.longitude == 0) {
                if (netLatLng.latitude != 0 && netLatLng.longitude != 0) {
                    latLng = netLatLng;
                } else {
                    latLng = null;
                }
            }
            if (latLng == null) {
                if (listener != null) {
                    // Called from start, listener is this task, so this null result still passes
                    // through finishCallback and the cancel check.
                    listener.onPoiSearched(null, -1);
                    vars.showLog("Local Point is null");
                }
            } else {
                // A radius of zero or less, such as -1, sets no search bound around the position.
                if (radius > 0) {
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), radius));//设置周边搜索的中心点以及区域
                }
                poiSearch.setOnPoiSearchListener(listener);// 设置数据返回的监听器
                poiSearch.searchPOIAsyn();// 开始搜索
            }
        }
    }


    /**
     * Each call builds and launches a fresh PoiSearch; a second call starts a second search.
     */
    public void start() {
        searchPoi(context, keyword, poiType, radius, this);
    }
}
