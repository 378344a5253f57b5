/*
 * Receives route calculation results for secretWindow's landmark list. Success and failure each
 * set a state on the row at selectedIndex, post message 5 to uiHandler to refresh, and clear
 * isBusy so another row can be routed. The other navigation callbacks are left empty.
 */
package com.autonavi.etaproject.atvy;

import android.graphics.Bitmap;

import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.ETA.Tbtnavi.RouteObj;
import com.autonavi.etaproject.entitys.SecretEntry;
import com.autonavi.etaproject.vars;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;

/**
 * 路线规划回调监听器。
 * 接收路线规划完成或失败的回调通知，更新UI展示结果。
 */
class RouteCalcListener implements NaviListener {
    final secretWindow window;

    RouteCalcListener(secretWindow paramSecretWindow) {

        this.window = paramSecretWindow;
    }

    @Override
    public void calcRequestRoadFault(String arg0) {
        // State 4 marks a failed row and stores the error text with it; the row is then logged
        // with its title, subtitle and that text.
        this.window.landmarkAdapter.setState(this.window.selectedIndex, 4, arg0);
        this.window.uiHandler.sendMessage(this.window.uiHandler.obtainMessage(5));
        SecretEntry roadPoint = (SecretEntry) this.window.landmarkAdapter
                .getItem(this.window.selectedIndex);
        vars.showLog(roadPoint.title + " " + roadPoint.subtitle + " " + arg0);
        this.window.isBusy = false;
    }

    @Override
    public void calcRequestRoadSucc(RouteObj arg0) {
        // State 3 marks a routed row; no text is attached.
        this.window.landmarkAdapter.setState(this.window.selectedIndex, 3);
        this.window.uiHandler.sendMessage(this.window.uiHandler.obtainMessage(5));
        // isBusy must be cleared in both outcomes, or RouteItemClickListener would ignore every
        // later tap.
        this.window.isBusy = false;
    }

    @Override
    public void playNaviSound(int targetPointLndex, String naviSound) {

    }

    @Override
    public void updateRoutingInfo(RouteObj arg0) {

    }

    @Override
    public void carLocationChange(CarLocation arg0) {

    }

    @Override
    public void naviFinished() {

    }

    @Override
    public void offRoute() {

    }

    @Override
    public void showCross(Bitmap arg0, Bitmap arg1) {

    }

    @Override
    public void updateNaviInfo(DGNaviInfo arg0) {

    }

    @Override
    public void updateTrafficStates() {

    }
}
