/*
 * Runs splash-screen steps on the main thread by message code: 3 goes to the main screen once the
 * agreement is accepted, 2 opens GPS settings, and 4 rechecks the network.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.data.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 启动页消息处理器。
 * 处理启动过程中的各类消息，如打开GPS、进入主界面和网络检查。
 */
class SplashHandler extends Handler {
    final splash_activity activity;

    /**
     * Messages are dropped once the second constructor argument has been collected; the steps act
     * on the first, strongly held activity.
     */
    private WeakReference<splash_activity> activityRef = null;

    public SplashHandler(splash_activity paramSplash_activity1,
                         splash_activity paramSplash_activity2) {

        this.activity = paramSplash_activity1;

        activityRef = new WeakReference<splash_activity>(
                paramSplash_activity2);
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if (activityRef.get() != null) {
            switch (paramMessage.what) {
                case 3:
                    // If the agreement is not yet accepted, message 3 does nothing;
                    // AgreementAcceptListener calls goToMain itself once it is.
                    if (this.activity.protocolAccepted) {
                        this.activity.goToMain();
                    }
                    break;
                case 2:
                    CommonUtils.openGPS(this.activity.appContext);
                    break;
                case 4:
                    this.activity.checkNetworkAndProceed();
                    break;
                default:
                    break;
            }
            super.handleMessage(paramMessage);
        }
    }
}
