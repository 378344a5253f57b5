/*
 * Checks the feedback text on submit: blank input shows a prompt, and the text Rainbow opens
 * secretWindow instead of sending. Any other text starts FeedbackSendRunnable on a new thread once
 * startGps returns true.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.vars;

/**
 * 反馈提交按钮监听器。
 * 验证输入内容并调用服务端反馈接口提交数据。
 */
class FeedbackSubmitListener implements View.OnClickListener {
    final AtyFeedback activity;

    FeedbackSubmitListener(AtyFeedback paramAtyFeedback) {

        this.activity=paramAtyFeedback;
    }


    @Override
    public void onClick(View v) {

        String time = activity.feedbackEdit.getText().toString();
        // trim() makes whitespace-only input count as blank; the Rainbow check is also trimmed but
        // case-sensitive.
        if (time.trim().equalsIgnoreCase("")) {
            vars.showMessage(activity.appContext, "请填写反馈内容");
        } else if (time.trim().contentEquals("Rainbow")) {
            Intent i = new Intent(activity.appContext, secretWindow.class);
            activity.startActivity(i);
            vars.showMessage(activity.appContext, "打开设置窗口");
        } else {
            if (activity.startGps())
                new Thread(new FeedbackSendRunnable(this)).start();
        }

    }
}
