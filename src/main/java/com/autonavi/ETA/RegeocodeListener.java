package com.autonavi.ETA;

import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * 逆地址解析，反地址解析
 */
public interface RegeocodeListener {
    //返回逆地址解析的结果
    public void getRegeocodeStr(RegeocodeAddress regeocodeAddress);
}
