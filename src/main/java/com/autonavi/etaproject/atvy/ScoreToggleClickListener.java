package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

class ScoreToggleClickListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreToggleClickListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onClick(View view)
    {
        // Only opening the panel needs the network. Closing it always works, even offline.
        if(score.sharedContentLayout.getVisibility() != View.VISIBLE && !CommonUtils.isNetworkConnected(score.getApplicationContext()))
        {
            vars.showMessageInCustomLayout(score.getApplicationContext(), "网络异常，请稍后再试", 2000);
        }
        else
        {
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
            score.sharedContentLayout.setVisibility((score.sharedContentLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        }
    }
}
