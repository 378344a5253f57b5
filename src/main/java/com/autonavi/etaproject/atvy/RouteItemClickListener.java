/*
 * Starts route planning to the tapped landmark, and ignores taps while secretWindow is marked
 * busy.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.entitys.SecretEntry;

/**
 * 列表项点击监听器。
 * 响应列表点击事件，对选中的地标发起路线规划。
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final secretWindow window;

    RouteItemClickListener(secretWindow paramSecretWindow) {

        this.window = paramSecretWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        SecretEntry roadPoint = (SecretEntry) this.window.landmarkAdapter.getItem(position);
        if (!this.window.isBusy) {
            // selectedIndex is set before requestRoute so that RouteCalcListener updates this row
            // when the result arrives.
            this.window.selectedIndex = position;
            // The start point is 0.001 less in both latitude and longitude than the landmark, so a
            // landmark at 30.000,120.000 is routed from 29.999,119.999.
            this.window.naviEngine.requestRoute(new LatLng(roadPoint.latitude - 0.001, roadPoint.longitude - 0.001), new LatLng(
                    roadPoint.latitude, roadPoint.longitude));
        }
    }
}
