/*
 * Callback with no arguments, fired when the map is clicked.
 */
package com.autonavi.ETA;

public interface MapClickListener {
    /**
     * 在地图被点击时响应的事件
     * */
    public void OnMapClickEvent();

}
