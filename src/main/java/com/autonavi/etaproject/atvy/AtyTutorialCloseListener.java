package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes the tutorial screen by finishing its activity.
 */
class AtyTutorialCloseListener implements View.OnClickListener
{
    final AtyTutorial tutorial;

    AtyTutorialCloseListener(AtyTutorial instance)
    {
        tutorial = instance;
    }

    @Override
    public void onClick(View view)
    {
        tutorial.finish();
    }
}
