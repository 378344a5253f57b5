package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.authorized.WeChatShare;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.net.URLEncoder;

/**
 * Identical to ScoreShareWithoutFlagListener, except that WeChatShare receives true as its last
 * argument.
 */
class ScoreShareWithFlagListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreShareWithFlagListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onClick(View view)
    {
        score.sharedContentLayout.setVisibility(View.GONE);

        if(!CommonUtils.isNetworkConnected(score.getApplicationContext()))
        {
            vars.showMessageInCustomLayout(score.getApplicationContext(), "网络异常，请稍后再试", 2000);
        }
        else
        {
            // The nickname is URL-encoded so that spaces or non-ASCII characters survive in the nn
            // parameter.
            String url = score.url + (score.url.indexOf('?') >= 0 ? "&nn=" : "?nn=") + URLEncoder.encode(vars.login_nickname);
            boolean ret = new WeChatShare(score).sharedMsg(score, score.sharedContent, score.sharedDescription, score.shareScore, url, true);

            if(!ret)
            {
                vars.showMessage(score, "分享失败");
            }
        }
    }
}
