/*
 * Callback with no arguments, fired when the map finishes loading.
 */
package com.autonavi.ETA;

public interface MapLoadedListener {
    /**
     * 在地图加载完成时后响应的事件
     * */
    public void onMapLoaded();

}
