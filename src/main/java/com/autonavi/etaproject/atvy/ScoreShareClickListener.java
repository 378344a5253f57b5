package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.net.URLEncoder;

class ScoreShareClickListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreShareClickListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;

    }

    @Override
    public void onClick(View view)
    {
        // The panel is hidden first, so it closes whether or not sharing goes ahead.
        score.sharedContentLayout.setVisibility(View.GONE);

        if(!CommonUtils.isNetworkConnected(score.getApplicationContext()))
        {
            vars.showMessageInCustomLayout(score.getApplicationContext(), "网络异常，请稍后再试", 2000);
        }
        else
        {
            // The link carries the URL-encoded login nickname as the nn parameter. A failed share
            // only shows a message.
            boolean ret = new WeiboAuthorizer(score).sharedMsg(score, score.sharedContent, score.sharedDescription, score.url + (score.url.indexOf('?') >= 0 ? "&nn=" : "?nn=") + URLEncoder.encode(vars.login_nickname), score.shareScore);

            if(!ret)
            {
                vars.showMessage(score, "分享失败");
            }
        }
    }
}
