/*
 * Routes clicks on AtyTabMore's rows by matching the clicked view against the host's fields in
 * order. Update starts GPS, settings and app info open their screens, and feedback opens
 * AtyFeedback for a result. Grade does nothing, and any other view is only logged.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.vars;

// more page click listener
class MoreClickListener implements View.OnClickListener {

    final AtyTabMore host;

    MoreClickListener(AtyTabMore atyTabMore) {
        host = atyTabMore;
    }

    @Override
    public void onClick(View v) {
        // 检测更新
        if (v.equals(host.updateView)) {
            vars.showDebugMessage(host, "Update Clicked!");
            // The update row calls host.startGps() rather than checking for updates in this
            // method.
            host.startGps();
        }// app设置
        else if (v.equals(host.settingView)) {
            vars.showDebugMessage(host, "Setting Clicked!");
            Intent intent = new Intent(host,
                    AtySetting.class);
            host.startActivity(intent);
        }// 意见反馈
        else if (v.equals(host.feedbackView)) {
            vars.showDebugMessage(host, "Feedback Clicked!");
            Intent intent = new Intent(host,
                    AtyFeedback.class);
            // Request code 1 is the code the host gets back in its result callback for the
            // feedback screen.
            host.startActivityForResult(intent, 1);
        }// app评价
        else if (v.equals(host.gradeView)) {
            // 不做处理
        }// app信息
        else if (v.equals(host.infoView)) {
            vars.showDebugMessage(host, "Info Clicked!");
            Intent intent = new Intent(host,
                    AtyAppInfo.class);
            host.startActivity(intent);
        }// 未知来源
        else {
            vars.showLog("AtyTabMore", "Listener has called by unknown object!");
        }

    }
}
