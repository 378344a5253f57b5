/*
 * Callback that receives the untyped result list when a POI search finishes.
 */
package com.autonavi.ETA;

import java.util.ArrayList;

public interface PoiSearchFinishedListener {
    void poiSearchFinished(ArrayList poiList);
}
