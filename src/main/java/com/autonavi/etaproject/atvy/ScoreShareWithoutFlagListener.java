package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.authorized.WeChatShare;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.net.URLEncoder;

/**
 * Same flow as the Weibo share, but through WeChatShare with false as the last argument.
 */
class ScoreShareWithoutFlagListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreShareWithoutFlagListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onClick(View view)
    {
        // Hidden before the network check, so the panel closes on every tap.
        score.sharedContentLayout.setVisibility(View.GONE);

        if(!CommonUtils.isNetworkConnected(score.getApplicationContext()))
        {
            vars.showMessageInCustomLayout(score.getApplicationContext(), "网络异常，请稍后再试", 2000);
        }
        else
        {
            String url = score.url + (score.url.indexOf('?') >= 0 ? "&nn=" : "?nn=") + URLEncoder.encode(vars.login_nickname);
            boolean ret = new WeChatShare(score).sharedMsg(score, score.sharedContent, score.sharedDescription, score.shareScore, url, false);

            if(!ret)
            {
                vars.showMessage(score, "分享失败");
            }
        }
    }
}
