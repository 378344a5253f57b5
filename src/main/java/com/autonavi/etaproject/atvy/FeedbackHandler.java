/*
 * Receives the result of a feedback send on the main thread: message 1000 finishes AtyFeedback
 * with a success result, and 1001 shows a failure notice.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.vars;

import java.lang.ref.WeakReference;

/**
 * 反馈提交消息处理器。
 */
class FeedbackHandler extends Handler {
    /**
     * Messages are ignored once the second constructor argument has been collected; the handling
     * itself uses the strongly held first activity.
     */
    private WeakReference<AtyFeedback> activityRef = null;
    final AtyFeedback activity;

    public FeedbackHandler(AtyFeedback paramAtyFeedback1, AtyFeedback paramAtyFeedback2) {

        this.activity=paramAtyFeedback1;
        activityRef = new WeakReference<AtyFeedback>(paramAtyFeedback2);
    }

    @Override
    public void handleMessage(Message paramMessage) {

        if (activityRef.get() != null) {
            switch (paramMessage.what) {
                case 1000:
                    activity.finishWithResult(true);
                    break;
                case 1001:
                    vars.showMessageInCustomLayout(activity.appContext, "发送失败", 1500);
                default:
                    break;

            }
        }
    }
}
