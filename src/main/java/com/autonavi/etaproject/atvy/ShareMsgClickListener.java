/*
 * Builds a sample share message with a fixed score and passes it to WeiboAuthorizer.sharedMsg from
 * secretWindow.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;

/**
 * 分享消息按钮监听器。
 * 用于展示分享消息
 */
class ShareMsgClickListener implements View.OnClickListener {
    final secretWindow window;

    ShareMsgClickListener(secretWindow paramSecretWindow) {


        this.window = paramSecretWindow;
    }

    @Override
    public void onClick(View v) {

        WeiboAuthorizer weiboMsg = new WeiboAuthorizer(window);
        String share_msg = "";
        String name = "";
        String url = "http://bi-service.example";
        // The score is kept as a string for %1$s and parsed to an int for sharedMsg, so "86"
        // supplies both the text and the value 86.
        String myScore = "86";
        share_msg = String.format("本次车品%1$s分,小伙伴们也来测测自己的车品吧",
                myScore);
        name = "SHOW下我的\"车品\"";

        weiboMsg.sharedMsg(window, share_msg, name, url, Integer.valueOf(myScore));
    }

}
