package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes the driving score screen by finishing its activity.
 */
class ScoreCloseListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreCloseListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onClick(View view){
        score.finish();
    }
}
