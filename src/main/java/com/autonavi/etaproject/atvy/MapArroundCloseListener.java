/*
 * Click handler that dismisses the surrounding-map alert if one is shown, then clears the
 * reference and finishes the activity either way.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

class MapArroundCloseListener implements View.OnClickListener {
    final AtyMapArround mapArround;

    MapArroundCloseListener(AtyMapArround mapAroundAty) {
        this.mapArround = mapAroundAty;
    }

    @Override
    public void onClick(View v) {
        if (null != mapArround.alertView) {
            mapArround.alertView.dismiss();
        }
        mapArround.alertView = null;
        mapArround.finish();
    }
}
