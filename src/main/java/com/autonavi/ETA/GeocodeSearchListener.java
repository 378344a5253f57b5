/*
 * Receives reverse-geocode results from the AMap search service and passes the resolved address,
 * or null when lookup fails, to the controller's geocodeCallback. Forward geocode results are
 * ignored.
 */
package com.autonavi.ETA;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

class GeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {

    final RouteMapController controller;

    GeocodeSearchListener(RouteMapController controller) {

        this.controller = controller;

    }


    @Override

    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override

    public void onRegeocodeSearched(RegeocodeResult reGeocodeResult, int rCode) {

        // A code of 0 is treated as success. Any other code is logged as a network error and
        // reported as null.
        if (rCode == 0) {

            // A usable result needs the result, its RegeocodeAddress and a formatted address
            // string. If any of these is missing, the null path runs.
            if (controller.geocodeCallback != null && reGeocodeResult != null

                    && reGeocodeResult.getRegeocodeAddress() != null

                    && reGeocodeResult.getRegeocodeAddress()

                    .getFormatAddress() != null) {

                controller.geocodeCallback.getRegeocodeStr(reGeocodeResult.getRegeocodeAddress());

            } else {

                LogUtils.showLog("ReGeocode:未找到数据");

                if (controller.geocodeCallback != null)

                    controller.geocodeCallback.getRegeocodeStr(null);

            }

        } else {

            LogUtils.showLog("ReGeocode:网络错误");

            if (controller.geocodeCallback != null)

                controller.geocodeCallback.getRegeocodeStr(null);

        }

    }

}
