/*
 * Ignores null or empty adcodes and stays registered. The first non-empty code triggers
 * host.requestGasLabels() and then removes this listener from GpsHelper.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.ETA.AdcodeListener;
import com.autonavi.ETA.GpsHelper;

/**
 * 主窗口城市编码回调，获取到新编码后请求一次数据并注销监听
 * <p/>
 */
class MainAdcodeListener implements AdcodeListener {

    final AtyTabMain host;

    MainAdcodeListener(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void getNewAdcode(String cityAdCode) {
        if (cityAdCode != null && cityAdCode.length() > 0) {
            host.requestGasLabels();
            GpsHelper.getInstance(host.getApplicationContext()).removeAdcodeChangedEvent(this);
        }
    }
}
