// Stand-in for the outside search SDK: reverse geocoding, the address of the place in the stand-in's place table
// (core.Places) nearest to the point; answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    /** Coordinates of the map (the stand-in's map uses GPS coordinates, so both kinds are alike). */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        float nearestMetres = Float.MAX_VALUE;
        float[] metres = new float[1];
        for (PoiItem item : Places.find(null, null, null)) {
            Location.distanceBetween(query.point.getLatitude(), query.point.getLongitude(),
                    item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), metres);
            if (metres[0] < nearestMetres) {
                nearestMetres = metres[0];
                nearest = item;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest == null ? "" : nearest.getSnippet()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
