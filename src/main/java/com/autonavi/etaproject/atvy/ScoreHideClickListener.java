package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Hides the share panel on the driving score screen without any checks.
 */
class ScoreHideClickListener implements View.OnClickListener
{
    final AtyWebVieweDrivingScore score;

    ScoreHideClickListener(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onClick(View view)
    {
        score.sharedContentLayout.setVisibility(View.GONE);
    }
}
