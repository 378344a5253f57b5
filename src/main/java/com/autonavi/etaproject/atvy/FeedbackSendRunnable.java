/*
 * Sends the feedback text off the main thread and reports the outcome to the activity's handler2
 * as message 1000 on success or 1001 on failure. It builds a FeedbackCmd from vars.URL_ETA and a
 * device ID, fills in the version name and the edit box text, and runs the command synchronously.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.FeedbackCmd;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

/**
 * 反馈发送执行器。
 * 在后台线程中执行反馈数据的网络发送操作。
 */
class FeedbackSendRunnable implements Runnable {
    final FeedbackSubmitListener listener;

    FeedbackSendRunnable(FeedbackSubmitListener paramFeedbackSubmitListener) {


        this.listener=paramFeedbackSubmitListener;
    }

    @Override
    public void run() {


        CommanderFactory commanderFactory = new CommanderFactory(listener.activity.appContext);
        // The input is the bytes of a fixed string, not data read from the device.
        String deviceID = CommonUtils.geneUUIDFromString("OwnRequestFeedbackCmd".getBytes());
        FeedbackCmd feedbackCmd = commanderFactory.setFeedback(vars.URL_ETA,
                deviceID);

        try {
            feedbackCmd.setParams("AndroidRainbow", listener.activity.getResources().getString(R.string.versionName), "title", listener.activity.feedbackEdit
                    .getText().toString());

            feedbackCmd.ExecuteCommand();
            // A result with success false and any exception both post 1001, so the handler sees a
            // single failure code for either case.
            if (feedbackCmd.getResult().success) {
                listener.activity.handler2.sendMessage(listener.activity.handler2.obtainMessage(1000));
            } else {
                listener.activity.handler2.sendMessage(listener.activity.handler2.obtainMessage(1001));
            }
        } catch (Exception e) {
            // Exceptions are logged and the failure notice is posted.
            vars.showLog(e.getMessage());
            listener.activity.handler2.sendMessage(listener.activity.handler2.obtainMessage(1001));
        }
    }
}
