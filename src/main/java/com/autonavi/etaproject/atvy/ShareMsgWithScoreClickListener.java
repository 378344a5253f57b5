/*
 * Shares a fixed score of 80, with text, title and link, through WeChatShare from secretWindow.
 * The text has 80 written into it, so it must change together with the number argument.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.authorized.WeChatShare;

/**
 * 分享车品得分按钮监听器。 实现 {@link View.OnClickListener} 接口，点击时分享得分消息
 */
class ShareMsgWithScoreClickListener implements View.OnClickListener {
    final secretWindow window;

    ShareMsgWithScoreClickListener(secretWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        new WeChatShare(window).sharedMsg(
                window,
                "本次车品80分,小伙伴们也来测测自己的车品吧",
                "SHOW下我的\"车品\"", 80,
                "http://bi-service.example/", true);
    }
}
